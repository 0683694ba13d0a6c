/*
 * An Epic Fight attack animation whose phases can launch the targets they strike. On each tick of
 * an attack phase it gathers colliding entities and orders them by the phase's hit priority. It
 * then attacks them until the strike limit is reached, skipping entities already tried in this
 * attack. When a hit deals damage in a KnockBackPhase, the target gets a horizontal push away from
 * the attacker plus an upward lift, which either replaces or adds to its motion. A player's play
 * speed follows their main-hand attack speed against the animation's basis speed, clamped to
 * 0.1–1.5.
 */
package net.evvavo.ef_awaken.efassets.animation;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.HitEntityList;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class EFAKnockBackAttackAnimation extends AttackAnimation {

    public EFAKnockBackAttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends EFAKnockBackAttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature, phases);
    }

    @Override
    protected void hurtCollidingEntities(LivingEntityPatch<?> entitypatch, float prevElapsedTime, float elapsedTime, EntityState prevState, EntityState state, Phase phase) {
        LivingEntity entityOriginal = entitypatch.getOriginal();
        // Outside the attacking state the sweep is bounded by the phase's preDelay and contact
        // times. A tick that crosses into or out of attacking therefore only tests the part of the
        // pose where hits can occur.
        float prevPoseTime = prevState.attacking() ? prevElapsedTime : phase.preDelay;
        float poseTime = state.attacking() ? elapsedTime : phase.contact;
        // Collision uses the phase found by elapsedTime, while damage, sound and knockback below
        // use the phase argument.
        List<Entity> list = this.getPhaseByTime(elapsedTime).getCollidingEntities(entitypatch, this, prevPoseTime, poseTime, this.getPlaySpeed(entitypatch, this));
        if (!list.isEmpty()) {
            // Targets come out in the phase's HIT_PRIORITY order, or DISTANCE when none is set.
            HitEntityList hitEntities = new HitEntityList(entitypatch, list, phase.getProperty(AnimationProperty.AttackPhaseProperty.HIT_PRIORITY).orElse(HitEntityList.Priority.DISTANCE));
            int maxStrikes = this.getMaxStrikes(entitypatch, phase);

            // The limit counts entries in the patch's actually-hit list, which persists across
            // ticks. Once maxStrikes entities are recorded, later ticks attack nothing.
            while(entitypatch.getCurrentlyActuallyHitEntities().size() < maxStrikes && hitEntities.next()) {
                Entity target = hitEntities.getEntity();
                LivingEntity trueEntity = getTrueEntity(target);
                // A target is attacked only if all of these hold: its resolved living entity is
                // alive and not yet tried; the patch does not deem the target invulnerable; it is
                // a LivingEntity or PartEntity; and the attacker can see it.
                if (trueEntity != null && trueEntity.isAlive() && !entitypatch.getCurrentlyAttackTriedEntities().contains(trueEntity) && !entitypatch.isTargetInvulnerable(target) && (target instanceof LivingEntity || target instanceof PartEntity) && entityOriginal.hasLineOfSight(target)) {
                    EpicFightDamageSource damageSource = this.getEpicFightDamageSource(entitypatch, target, phase);
                    int prevInvulTime = target.invulnerableTime;
                    // Zeroing invulnerableTime stops the vanilla post-hit cooldown from swallowing
                    // this strike.
                    target.invulnerableTime = 0;
                    AttackResult attackResult = entitypatch.attack(damageSource, target, phase.hand);
                    // Restoring the value keeps the target's remaining cooldown unchanged for
                    // other damage.
                    target.invulnerableTime = prevInvulTime;
                    if (attackResult.resultType.dealtDamage()) {
                        target.level().playSound((Player)null, target.getX(), target.getY(), target.getZ(), this.getHitSound(entitypatch, phase), target.getSoundSource(), 1.0F, 1.0F);
                        // The level is cast to ServerLevel, so this path expects to run on the
                        // server.
                        this.spawnHitParticle((ServerLevel)target.level(), entitypatch, target, phase);
                        if (phase instanceof KnockBackPhase knockAirPhase) {
                            // The attacker's position is taken at the target's height, so the
                            // direction is horizontal. Example: attacker at (0, y, 0), target at
                            // (3, y, 4) and strength (2, 0.5) give direction (0.6, 0, 0.8) and
                            // motion (1.2, 0.5, 1.6). If both stand at the same x and z, normalize
                            // yields zero and only the lift remains.
                            Vec3 motion = target.position().subtract(new Vec3(entityOriginal.getX(), target.getY(), entityOriginal.getZ())).normalize().scale(knockAirPhase.strength.x).add(0, knockAirPhase.strength.y, 0);
                            // shouldStop replaces the target's velocity, discarding its momentum;
                            // otherwise the push is added to it.
                            if (knockAirPhase.shouldStop) {
                                target.setDeltaMovement(motion);
                            } else {
                                target.addDeltaMovement(motion);

                            }
                        }
                    }

                    // The entity is marked as tried even if the hit missed or was blocked, so it
                    // is not retried later in this attack.
                    entitypatch.getCurrentlyAttackTriedEntities().add(trueEntity);
                    // The entity counts toward maxStrikes only when the result type says it
                    // should.
                    if (attackResult.resultType.shouldCount()) {
                        entitypatch.getCurrentlyActuallyHitEntities().add(trueEntity);
                    }
                }
            }
        }
    }

    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation dynamicAnimation) {
        // Example: attack speed 2.4 over basis 1.6 gives 1.5, and a speed factor of 0.5 makes 1 +
        // 0.5 × 0.5 = 1.25. Attack speed 4.0 gives 2.5, which is clamped to 1.5.
        if (entitypatch instanceof PlayerPatch<?> playerpatch) {
            float speedFactor = this.getProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR).orElse(1.0F);
            Optional<Float> property = this.getProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED);
            float correctedSpeed = property.map((value) -> {
                return playerpatch.getAttackSpeed(InteractionHand.MAIN_HAND) / value;
            }).orElse(1.0F);
            // Rounds to three decimals so tiny float differences do not change the speed.
            correctedSpeed = (float) Math.round(correctedSpeed * 1000.0F) / 1000.0F;
            return Mth.clamp(1.0F + (correctedSpeed - 1.0F) * speedFactor, 0.1F, 1.5F);
        } else {
            // Non-player entities always play at normal speed.
            return 1.0F;
        }
    }


    /**
     * An attack phase that carries knockback. strength.x is the push along the attacker-to-target
     * direction, strength.y the upward velocity, and shouldStop chooses between replacing and
     * adding to the target's motion.
     */
    public static class KnockBackPhase extends Phase {
        protected final Vec2 strength;
        protected final boolean shouldStop;

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float contact, float recovery, float end, Joint joint, Collider collider) {
            // Defaults the hand to MAIN_HAND.
            this(strength, shouldStoped, start, antic, contact, recovery, end, InteractionHand.MAIN_HAND, joint, collider);
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
            // Passes antic twice, so preDelay equals antic.
            this(strength, shouldStoped, start, antic, antic, contact, recovery, end, hand, joint, collider);
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float preDelay, float contact, float recovery, float end, Joint joint, Collider collider) {
            this(strength, shouldStoped, start, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND, joint, collider);
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
            // noStateBind defaults to false.
            this(strength, shouldStoped, start, antic, preDelay, contact, recovery, end, false, hand, joint, collider);
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float preDelay, float contact, float recovery, float end, boolean noStateBind, InteractionHand hand, Joint joint, Collider collider) {
            // Wraps the single joint and collider into one JointColliderPair.
            this(strength, shouldStoped, start, antic, preDelay, contact, recovery, end, noStateBind, hand, new JointColliderPair(joint, collider));
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, JointColliderPair... colliders) {
            // noStateBind defaults to false for the multi-collider form.
            this(strength, shouldStoped, start, antic, preDelay, contact, recovery, end, false, hand, colliders);
        }

        public KnockBackPhase(Vec2 strength, boolean shouldStoped, float start, float antic, float preDelay, float contact, float recovery, float end, boolean noStateBind, InteractionHand hand, JointColliderPair... colliders) {
            // Every other constructor ends here, so strength and shouldStop are always set.
            super(start, antic, preDelay, contact, recovery, end, noStateBind, hand, colliders);
            this.strength = strength;
            this.shouldStop = shouldStoped;
        }
    }

}
