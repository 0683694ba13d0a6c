package net.evvavo.ef_awaken.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Translucent, full-bright sprite that sits on one joint of one entity and follows it every tick.
 * The provider must fill entityID, jointID and offset right after construction.
 */
@OnlyIn(Dist.CLIENT)
public class EFAJointFollowBaseParticle extends TextureSheetParticle {

    protected final SpriteSet sprites;
    protected int entityID;
    protected int jointID;
    /**
     * In the joint's space, as in EFAJointFollowParticleOptions.
     */
    protected Vec3 offset;

    protected EFAJointFollowBaseParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.setSpriteFromAge(sprites);
    }

    /**
     * Copies the options and moves onto the joint at once, previous position included, so the
     * first frame does not slide in from the spawn point.
     */
    public void followFrom(EFAJointFollowParticleOptions options) {
        this.entityID = options.getEntityID();
        this.jointID = options.getJointID();
        this.offset = options.getOffset();
        this.followJoint();
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
    }

    /**
     * An unknown joint id falls back to the root joint. Once the entity or its patch is gone, the
     * particle stays where it last was.
     */
    protected void followJoint() {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(this.level.getEntity(this.entityID), LivingEntityPatch.class);
        if (patch != null) {
            Joint joint = patch.getArmature().searchJointById(this.jointID);
            if (joint == null) joint = patch.getArmature().rootJoint;
            Vec3 pos = ArmatureUtil.getJointWorldPosition(patch, joint, this.offset);
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
        }
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Ages 0 to lifetime - 1 follow the joint; the next tick removes the particle.
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.followJoint();
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
