/*
 * Defines an arrow projectile that deals Epic Fight damage and carries an attack animation
 * accessor. The owner constructor sets the animation and resolves the firing weapon. The hit
 * handler turns the arrow's base damage into an Epic Fight damage source that bypasses dodges,
 * causes a long stun and has impact 2. The arrow can never be picked up. It removes itself once
 * its own despawn counter reaches 200.
 */
package net.evvavo.ef_awaken.entity.projectile.sword_arrow;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.evvavo.ef_awaken.entity.EFAEntities;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public class SwordArrow extends AbstractArrow {

    /**
     * Stays null when the entity is built through the type-only constructor. A null accessor is
     * then passed to setAnimation on hit.
     */
    private AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor = null;
    private int life;

    public SwordArrow(EntityType<? extends AbstractArrow> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public SwordArrow(Level pLevel, LivingEntity pShooter, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor) {
        // No pickup stack is given. The weapon stack is resolved from the shooter's hands first.
        super(EFAEntities.SWORD_ARROW.get(), pShooter, pLevel, ItemStack.EMPTY, getFiringWeapon(pShooter));
        this.accessor = accessor;
    }

    /**
     * Checks the main hand, then the off hand, and falls back to a default bow stack. The
     * superclass therefore never receives an empty weapon stack.
     */
    private static ItemStack getFiringWeapon(LivingEntity shooter) {
        ItemStack weapon = shooter.getMainHandItem();
        if (weapon.isEmpty()) {
            weapon = shooter.getOffhandItem();
        }
        return weapon.isEmpty() ? Items.BOW.getDefaultInstance() : weapon;
    }
    @Override
    protected boolean tryPickup(@NotNull Player pPlayer) {
        return false;
    }

    @Override
    protected @NotNull ItemStack getPickupItem() {
        return ItemStack.EMPTY;
    }

    @Override
    protected @NotNull ItemStack getDefaultPickupItem() {
        return ItemStack.EMPTY;
    }

    @Override
    protected void tickDespawn() {
        // The superclass method is not called, so only this counter decides removal: the arrow is
        // discarded on the 200th call.
        ++life;
        if (life >= 200) {
            this.discard();
        }
    }


    @Override
    protected void onHitEntity(EntityHitResult pResult) {
        Entity entity = pResult.getEntity();
        // Base damage is clamped to be non-negative and rounded up to an int. For example, 2.3
        // becomes 3 and -1.0 becomes 0.
        int damage = Mth.ceil(Mth.clamp(this.getBaseDamage(), 0.0D, Integer.MAX_VALUE));

        EpicFightDamageSource damageSource;
        Entity owner = this.getOwner();

        if (owner == null) {
            damageSource = new EpicFightDamageSource(this.damageSources().arrow(this,null)).addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE).setStunType(StunType.LONG).setBaseImpact(2.0F).setAnimation(accessor);
        } else {
            // When an owner is present, the source also records the owner's position as its
            // initial position. A living owner then has this target set as its last hurt mob.
            damageSource = new EpicFightDamageSource(this.damageSources().arrow(this, this.getOwner())).addRuntimeTag(EpicFightDamageTypeTags.BYPASS_DODGE).setInitialPosition(this.getOwner().position()).setStunType(StunType.LONG).setBaseImpact(2.0F).setAnimation(accessor);
            if (owner instanceof LivingEntity) {
                ((LivingEntity)owner).setLastHurtMob(entity);
            }
        }

        if (entity.hurt(damageSource, damage)) {
            // Clearing the hurt cooldown lets the next hit on this target land at once. If hurt
            // fails, the arrow is not discarded, and vanilla hit handling never runs.
            entity.invulnerableTime = 0;
            // The random float in [0,1) makes the divisor fall in [0.9,1.1), so the pitch lands
            // between about 1.09 and 1.33.
            playSound(EpicFightSounds.BLADE_HIT.get(), 1.0F, 1.2F / (this.random.nextFloat() * 0.2F + 0.9F));
            this.discard();
        }
    }

    @Override
    protected @NotNull SoundEvent getDefaultHitGroundSoundEvent() {
        return EpicFightSounds.BLADE_HIT.get();
    }
}
