/*
 * Implements a slash effect as an invisible, unhittable mob that attacks through Epic Fight. The
 * owner constructor copies the caster's attack damage and impact, places the slice one block above
 * the caster, and aligns all of its yaw fields with the caster's. That yaw is also stored in
 * synced data. Every client tick then forces the rotation fields back to the synced value. On the
 * server, a slice without an owner patch, as made by the type-only constructor, is discarded on
 * its first tick.
 */
package net.evvavo.ef_awaken.entity.slash;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.ef_awaken.entity.EFAEntities;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.registry.entries.EpicFightAttributes;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class VacuumSliceEntity extends Mob {

    /**
     * Synced so clients receive the owner's yaw. Rotation fields set only on the server would not
     * hold on the client.
     */
    private static final EntityDataAccessor<Float> DATA_Y_ROT = SynchedEntityData.defineId(VacuumSliceEntity.class, EntityDataSerializers.FLOAT);
    private LivingEntityPatch<?> ownerPatch;



    public VacuumSliceEntity(EntityType<VacuumSliceEntity> entityType, Level level) {
        super(entityType, level);
    }

    public VacuumSliceEntity(LivingEntityPatch<?> entityPatch, Level level){
        super(EFAEntities.VACUUM_SLICE.get(),level);
        this.ownerPatch = entityPatch;
        // getAttribute returns null for attributes missing from the supplier, so each copy is
        // guarded.
        AttributeInstance attackDamage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamage != null){
            attackDamage.setBaseValue(entityPatch.getOriginal().getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
        AttributeInstance impact = this.getAttribute(EpicFightAttributes.IMPACT);
        if (impact != null){
            impact.setBaseValue(entityPatch.getOriginal().getAttributeValue(EpicFightAttributes.IMPACT));
        }
        // Uses the caster's feet position raised by 1.0 on the y axis.
        Vec3 pos = entityPatch.getOriginal().position().add(0,1.0,0);
        this.setPos(pos.x,pos.y,pos.z);
        float rotY = entityPatch.getYRot();
        this.setYRot(entityPatch.getYRot());
        // Previous-tick values are set equal to the current ones so render interpolation does not
        // sweep from a stale angle on the first frame.
        this.yRotO = entityPatch.getYRot();
        this.yBodyRot = entityPatch.getYRot();
        this.yBodyRotO = entityPatch.getYRot();
        this.yHeadRot = entityPatch.getYRot();
        this.yHeadRotO = entityPatch.getYRot();
        this.entityData.set(DATA_Y_ROT,rotY);
    }



    /**
     * MAX_STRIKES at Integer.MAX_VALUE leaves the strike count effectively uncapped. Attack damage
     * 2 and impact 1 are only defaults; the owner constructor overwrites them.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.ATTACK_DAMAGE,2)
                .add(EpicFightAttributes.MAX_STRIKES,Integer.MAX_VALUE)
                .add(EpicFightAttributes.IMPACT,1)
                .add(EpicFightAttributes.ARMOR_NEGATION,0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_Y_ROT,0f);
    }

    @Override
    public boolean hurt(@NotNull DamageSource pSource, float pAmount) {
        // Always refuses damage, so nothing can hurt or kill the slice.
        return false;
    }

    @Override
    public boolean doHurtTarget(@NotNull Entity pEntity) {
        // Only a successful vanilla hit is recorded. The patch then stores a zero-damage success
        // and the struck entity.
        boolean hit = super.doHurtTarget(pEntity);
        if (hit){
            EpicFightCapabilities.getUnparameterizedEntityPatch(this,VacuumSlicePatch.class).ifPresent(entitypatch -> {
                entitypatch.setLastAttackResult(AttackResult.success(0));
                entitypatch.setLastAttackEntity(pEntity);
            });
        }
        return hit;
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Block collision and gravity are switched off, so the slice keeps its spawn height and
        // moves through terrain.
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setInvulnerable(true);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide){
            // Client instances read the synced yaw every tick, which overrides any rotation
            // applied by Mob logic.
            float yRot = entityData.get(DATA_Y_ROT);
            this.setYRot(yRot);
            this.yRotO = yRot;
            this.yBodyRot = yRot;
            this.yBodyRotO = yRot;
            this.yHeadRot = yRot;
            this.yHeadRotO = yRot;
        }else {
            // Server instances without an owner patch are removed at once.
            if (this.ownerPatch == null) this.discard();
        }
    }

    public LivingEntityPatch<?> getOwnerPatch() {
        return ownerPatch;
    }
}
