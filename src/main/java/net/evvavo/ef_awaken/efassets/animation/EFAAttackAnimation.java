package net.evvavo.ef_awaken.efassets.animation;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.entity.PartEntity;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.HitEntityList;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * Attack animation that only hits targets in line of sight and lands its hits through the
 * target's invulnerability window. EFAKnockBackAttackAnimation is the same with knockback phases.
 */
public class EFAAttackAnimation extends AttackAnimation {

    public EFAAttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends EFAAttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature, phases);
    }

    @Override
    protected void hurtCollidingEntities(LivingEntityPatch<?> entitypatch, float prevElapsedTime, float elapsedTime, EntityState prevState, EntityState state, Phase phase) {
        LivingEntity entityOriginal = (LivingEntity) entitypatch.getOriginal();
        // The sweep covers only the attack window: from preDelay when the previous state was not
        // attacking, to contact when the current one is not.
        float prevPoseTime = prevState.attacking() ? prevElapsedTime : phase.preDelay;
        float poseTime = state.attacking() ? elapsedTime : phase.contact;
        List<Entity> list = this.getPhaseByTime(elapsedTime).getCollidingEntities(entitypatch, this, prevPoseTime, poseTime, this.getPlaySpeed(entitypatch, this));
        if (!list.isEmpty()) {
            HitEntityList hitEntities = new HitEntityList(entitypatch, list, (HitEntityList.Priority)((Optional<HitEntityList.Priority>)phase.getProperty(AnimationProperty.AttackPhaseProperty.HIT_PRIORITY)).orElse(HitEntityList.Priority.DISTANCE));
            int maxStrikes = this.getMaxStrikes(entitypatch, phase);

            // maxStrikes caps the whole phase, since the hit set persists across ticks.
            while (entitypatch.getCurrentlyActuallyHitEntities().size() < maxStrikes && hitEntities.next()) {
                Entity target = hitEntities.getEntity();
                LivingEntity trueEntity = getTrueEntity(target);
                // Each resolved entity is tried once per phase; part entities count as their parent.
                if (trueEntity != null && trueEntity.isAlive() && !entitypatch.getCurrentlyAttackTriedEntities().contains(trueEntity) && !entitypatch.isTargetInvulnerable(target) && (target instanceof LivingEntity || target instanceof PartEntity) && entityOriginal.hasLineOfSight(target)) {
                    EpicFightDamageSource damageSource = this.getEpicFightDamageSource(entitypatch, target, phase);
                    // Cleared for this hit only, then restored, so the target's window is left as
                    // it was.
                    int prevInvulTime = target.invulnerableTime;
                    target.invulnerableTime = 0;
                    AttackResult attackResult = entitypatch.attack(damageSource, target, phase.hand);
                    target.invulnerableTime = prevInvulTime;
                    if (attackResult.resultType.dealtDamage()) {
                        target.level().playSound((Player) null, target.getX(), target.getY(), target.getZ(), this.getHitSound(entitypatch, phase), target.getSoundSource(), 1.0F, 1.0F);
                        this.spawnHitParticle((ServerLevel) target.level(), entitypatch, target, phase);
                    }
                    entitypatch.getCurrentlyAttackTriedEntities().add(trueEntity);
                    if (attackResult.resultType.shouldCount()) {
                        entitypatch.getCurrentlyActuallyHitEntities().add(trueEntity);
                    }
                }
            }
        }
    }

    /**
     * Players play at attack speed / BASIS_ATTACK_SPEED, rounded to three decimals, its deviation
     * from 1 scaled by ATTACK_SPEED_FACTOR and kept within 0.1 to 1.5. Others play at 1.
     */
    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation dynamicAnimation) {
        if (entitypatch instanceof PlayerPatch<?> playerpatch) {
            float speedFactor = this.getProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR).orElse(1.0F);
            float correctedSpeed = this.getProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED)
                    .map(value -> playerpatch.getAttackSpeed(InteractionHand.MAIN_HAND) / value).orElse(1.0F);
            correctedSpeed = (float) Math.round(correctedSpeed * 1000.0F) / 1000.0F;
            return Mth.clamp(1.0F + (correctedSpeed - 1.0F) * speedFactor, 0.1F, 1.5F);
        }
        return 1.0F;
    }
}
