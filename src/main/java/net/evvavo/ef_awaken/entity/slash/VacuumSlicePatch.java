/*
 * Gives the slice its Epic Fight mob capability. When the slice is added, the capability plays the
 * shoot animation, and IDLE is its only registered living motion. Damage sources link hits to the
 * owner's entity when one exists. The owner, including any multipart piece of the owner, is
 * treated as invulnerable to the slice. Hit reactions are disabled, and the model is drawn at
 * double scale.
 */
package net.evvavo.ef_awaken.entity.slash;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.entity.PartEntity;
import net.evvavo.ef_awaken.efassets.EFAFaction;
import net.evvavo.ef_awaken.efassets.animations.VacuumSliceAnimations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.StunType;

public class VacuumSlicePatch extends MobPatch<VacuumSliceEntity> {

    public VacuumSlicePatch(VacuumSliceEntity entity) {
        super(entity, EFAFaction.EFA_NO_ALIVE);
    }

    @Override
    public void onAddedToLevel() {
        // Synchronized playback starts at time 0, so clients see the shoot animation as soon as
        // the slice appears.
        this.playAnimationSynchronized(VacuumSliceAnimations.SHOOT, 0);
    }

    @Override
    protected void initAnimator(Animator animator) {
        super.initAnimator(animator);
        animator.addLivingAnimation(LivingMotions.IDLE, VacuumSliceAnimations.IDLE);
    }

    @Override
    public void updateMotion(boolean considerInaction) {

    }

    @Override
    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        return super.attack(damageSource, target, hand);
    }

    @Override
    public EpicFightDamageSource getDamageSource(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        // With an owner, the method builds a mob-attack source from the damage type registry. That
        // source carries the owner's entity, the slice itself and the slice's position. Armor
        // negation, impact and used item come from this patch in both branches.
        if (this.original.getOwnerPatch() != null) {
            Holder.Reference<DamageType> holder = this.original.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.MOB_ATTACK);
            return new EpicFightDamageSource(holder, this.original, this.original.getOwnerPatch().getOriginal(), this.original.position())
                    .setAnimation(animation)
                    .setBaseArmorNegation(this.getArmorNegation(hand))
                    .setBaseImpact(this.getImpact(hand))
                    .setUsedItem(this.original.getItemInHand(hand));
        } else {
            // Without an owner, the plain mob-attack source has only the slice as its attacker.
            return EpicFightDamageSources.mobAttack(this.original)
                    .setAnimation(animation)
                    .setBaseArmorNegation(this.getArmorNegation(hand))
                    .setBaseImpact(this.getImpact(hand))
                    .setUsedItem(this.original.getItemInHand(hand));
        }
    }

    public boolean isOwner(Entity target){
        if (this.original.getOwnerPatch() == null) {
            return false;
        } else if (target instanceof PartEntity<?> part) {
            return part.getParent() == this.original.getOwnerPatch().getOriginal();
        } else {
            return target == this.original.getOwnerPatch().getOriginal();
        }
    }

    public boolean isTargetInvulnerable(Entity target){
        // Makes the owner always invulnerable to the slice, before the superclass rules are
        // checked.
        if (isOwner(target)) return true;
        return super.isTargetInvulnerable(target);
    }

    protected boolean checkLastAttackSuccess(Entity target){
        boolean result = super.checkLastAttackSuccess(target);
        // After each check, the owner patch's last attacked entity is cleared. The slice's hits
        // are therefore not left recorded on the owner.
        if (this.original.getOwnerPatch() != null) this.original.getOwnerPatch().setLastAttackEntity(null);
        return result;
    }

    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        // With no hit animation, the slice shows no reaction when struck.
        return null;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        OpenMatrix4f mat = super.getModelMatrix(partialTicks);
        // The model matrix is doubled on all three axes after the superclass transform.
        return mat.scale(2,2,2);
    }
}
