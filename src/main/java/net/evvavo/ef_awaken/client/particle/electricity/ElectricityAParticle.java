/*
 * A short-lived yellow spark follows a joint of an Epic Fight entity. Its provider copies the
 * entity id, offset and joint id from the options onto the particle. When that entity has a
 * living-entity patch, the provider then moves the particle onto the joint's world position so it
 * starts there.
 */
package net.evvavo.ef_awaken.client.particle.electricity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowBaseParticle;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@OnlyIn(Dist.CLIENT)
public class ElectricityAParticle extends EFAJointFollowBaseParticle {

    protected ElectricityAParticle(ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSpriteSet) {
        super(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, pSpriteSet);
        // The colour is 250, 245, 95 out of 255, a pale yellow.
        this.rCol = 250f / 255f;
        this.gCol = 245f / 255f;
        this.bCol = 95f / 255f;
        // Each spark gets a random rotation in 0..2π so that repeated sparks differ.
        this.roll = (float) (random.nextFloat() * Math.PI * 2);
        lifetime = 8;
        this.quadSize = 0.1F;
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet spriteSet) implements ParticleProvider<EFAJointFollowParticleOptions> {
        @Override
        public Particle createParticle(@NotNull EFAJointFollowParticleOptions typeIn, @NotNull ClientLevel worldIn,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            ElectricityAParticle particle = new ElectricityAParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
            particle.entityID = typeIn.getEntityID();
            particle.offset = typeIn.getOffset();
            particle.jointID = typeIn.getJointID();
            Entity entity = worldIn.getEntity(typeIn.getEntityID());

            LivingEntityPatch<?> entityPatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            if (entityPatch != null) {
                Joint joint = entityPatch.getArmature().searchJointById(typeIn.getJointID());
                // If the armature has no joint with that id, the particle falls back to the root
                // joint and is still placed.
                if (joint == null) joint = entityPatch.getArmature().rootJoint;
                Vec3 pos = ArmatureUtil.getJointWorldPosition(entityPatch, joint, typeIn.getOffset());
                // Setting the previous position as well keeps the first frame from sliding from
                // the spawn point to the joint. Without a patch, the particle stays at the spawn
                // coordinates.
                particle.x = particle.xo = pos.x;
                particle.y = particle.yo = pos.y;
                particle.z = particle.zo = pos.z;
            }
            return particle;
        }
    }
}
