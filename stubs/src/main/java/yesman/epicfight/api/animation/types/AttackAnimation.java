// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.entity.PartEntity;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.animation.AttackPhaseEndEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.HitEntityList;
import yesman.epicfight.gameasset.ColliderPreset;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * Every phase runs on its own hit window [preDelay, contact] (on the server): the entities its collider reaches
 * are attacked once per phase, up to the max strikes. Tool joints swing across the window (see getPoseByTime).
 */
@SuppressWarnings("unchecked")
public class AttackAnimation extends ActionAnimation {
    /**
     * Swing amplitude in radians for this stub's one-value pose.
     */
    private static final float SWING = 1.0472F;
    public final Phase[] phases;

    public AttackAnimation(float transitionTime, AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, 0.0F, accessor, armature);
        this.phases = phases;
        this.stateSpectrumBlueprint.clear();
        for (Phase phase : phases) {
            if (!phase.noStateBind) {
                this.stateSpectrumBlueprint.newTimePair(phase.start, phase.end).addState(EntityState.MOVEMENT_LOCKED, true)
                    .addState(EntityState.UPDATE_LIVING_MOTION, false).addState(EntityState.INACTION, true)
                    .newTimePair(phase.start, phase.recovery).addState(EntityState.COMBO_ATTACKS_DOABLE, false).addState(EntityState.SKILL_EXECUTABLE, false)
                    .newTimePair(phase.antic, phase.recovery).addState(EntityState.TURNING_LOCKED, true);
            }
        }
    }

    public AttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, Collider collider, Joint joint, AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, antic, preDelay, contact, recovery, InteractionHand.MAIN_HAND, collider, joint, accessor, armature);
    }

    public AttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, InteractionHand hand, Collider collider, Joint joint, AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, accessor, armature, new Phase(0.0F, antic, preDelay, contact, recovery, Float.MAX_VALUE, hand, joint, collider));
    }

    public <V, A extends AttackAnimation> A addProperty(AttackAnimationProperty<V> property, V value) {
        this.properties.put(property, value);
        return (A) this;
    }

    /** Sets the property on every phase. */
    public <V, A extends AttackAnimation> A addProperty(AttackPhaseProperty<V> property, V value) {
        for (Phase phase : this.phases) {
            phase.addProperty(property, value);
        }
        return (A) this;
    }

    /**
     * The total time comes from the phase timings here, while Epic Fight reads it from the
     * animation's loaded clip.
     */
    @Override
    protected float getDeclaredTime() {
        float time = 0.0F;
        for (Phase phase : this.phases) {
            time = Math.max(time, Math.max(finite(phase.end) > 0.0F ? phase.end : finite(phase.recovery), finite(phase.contact)));
        }
        return time;
    }

    /**
     * Players: attack speed / BASIS_ATTACK_SPEED, without it the total time x attack speed (3 decimals), its deviation
     * from 1 scaled by ATTACK_SPEED_FACTOR.
     */
    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation) {
        if (entitypatch instanceof PlayerPatch<?> playerpatch) {
            float attackSpeed = playerpatch.getAttackSpeed(InteractionHand.MAIN_HAND);
            float speed = this.getProperty(AttackAnimationProperty.BASIS_ATTACK_SPEED).map(basis -> attackSpeed / basis).orElse(this.getTotalTime() * attackSpeed);
            speed = Math.round(speed * 1000.0F) / 1000.0F;
            return 1.0F + (speed - 1.0F) * this.getProperty(AttackAnimationProperty.ATTACK_SPEED_FACTOR).orElse(1.0F);
        }
        return 1.0F;
    }

    @Override
    public EntityState getState(LivingEntityPatch<?> entitypatch, float time) {
        int level = 0;
        for (Phase phase : this.phases) {
            int l = time < Math.max(phase.start, phase.antic) ? 0 : time < phase.preDelay ? 1 : time <= phase.contact ? 2 : time < phase.recovery ? 3 : 0;
            level = l == 2 || level == 2 ? 2 : Math.max(level, l);
        }
        return new EntityState(this.stateSpectrumBlueprint.statesAt(time), level);
    }

    /** Tool joints yaw from one side (before preDelay) to the other (after contact) across the hit window. */
    @Override
    public Pose getPoseByTime(LivingEntityPatch<?> entitypatch, float time, float partialTicks) {
        // Computes a single yaw from the hit window instead of sampling joint transforms from
        // keyframe data as Epic Fight does.
        Phase phase = this.getPhaseByTime(time);
        float progress = phase.contact > phase.preDelay ? (time - phase.preDelay) / (phase.contact - phase.preDelay) : time < phase.preDelay ? 0.0F : 1.0F;
        return new Pose(SWING * (2.0F * Mth.clamp(progress, 0.0F, 1.0F) - 1.0F));
    }

    @Override
    public void tick(LivingEntityPatch<?> entitypatch) {
        super.tick(entitypatch);
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(null);
        if (entitypatch.isLogicalClient()) {
            for (Phase phase : this.phases) {
                if (player.getPrevElapsedTime() <= phase.preDelay && phase.preDelay < player.getElapsedTime()) {
                    RenderEngine.getInstance().buildTrail(entitypatch, phase.hand);
                }
            }
            return;
        }
        float prev = player.getPrevElapsedTime();
        float elapsed = player.getElapsedTime();
        EntityState prevState = this.getState(entitypatch, prev);
        EntityState state = this.getState(entitypatch, elapsed);
        for (Phase phase : this.phases) {
            if (player.getRealAnimation() != this.accessor) {
                return;
            }
            if (elapsed >= phase.preDelay && prev <= phase.contact && !player.endedPhases.contains(phase)) {
                if (player.startedPhases.add(phase)) {
                    this.beginPhase(entitypatch, player, phase);
                }
                this.hurtCollidingEntities(entitypatch, prev, elapsed, prevState, state, phase);
            }
            if (elapsed >= phase.end && player.startedPhases.contains(phase) && player.endedPhases.add(phase)) {
                this.endPhase(entitypatch, phase);
            }
        }
    }

    @Override
    public void end(LivingEntityPatch<?> entitypatch) {
        if (!entitypatch.isLogicalClient()) {
            AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(null);
            for (Phase phase : this.phases) {
                if (player.startedPhases.contains(phase) && player.endedPhases.add(phase)) {
                    this.endPhase(entitypatch, phase);
                }
            }
        }
        super.end(entitypatch);
    }

    private void beginPhase(LivingEntityPatch<?> entitypatch, AnimationPlayer player, Phase phase) {
        if (player.startedPhases.stream().noneMatch(other -> other != phase && other.preDelay == phase.preDelay)) {
            entitypatch.removeHurtEntities();
        }
        CapabilityItem item = entitypatch.getHoldingItemCapability(phase.hand);
        SoundEvent sound = entitypatch.getEntityDecorations().modifySwingSound(phase.getProperty(AttackPhaseProperty.SWING_SOUND).orElse(item.getSwingSound()), item);
        LivingEntity entity = entitypatch.getOriginal();
        if (sound != null) {
            entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound, entity.getSoundSource(), 1.0F, 1.0F);
        }
    }

    private void endPhase(LivingEntityPatch<?> entitypatch, Phase phase) {
        EpicFightEventHooks.Animation.ATTACK_PHASE_END.postWithListener(new AttackPhaseEndEvent(entitypatch, (AnimationAccessor<? extends AttackAnimation>) this.accessor, phase, Arrays.asList(this.phases).indexOf(phase)), entitypatch.getEventListener());
    }

    protected void hurtCollidingEntities(LivingEntityPatch<?> entitypatch, float prevElapsedTime, float elapsedTime, EntityState prevState, EntityState state, Phase phase) {
        float prevPoseTime = prevState.attacking() ? prevElapsedTime : phase.preDelay;
        float poseTime = state.attacking() ? elapsedTime : phase.contact;
        List<Entity> list = phase.getCollidingEntities(entitypatch, this, prevPoseTime, poseTime, this.getPlaySpeed(entitypatch, this));
        HitEntityList hitEntities = new HitEntityList(entitypatch, list, phase.getProperty(AttackPhaseProperty.HIT_PRIORITY).orElse(HitEntityList.Priority.DISTANCE));
        int maxStrikes = this.getMaxStrikes(entitypatch, phase);
        while (entitypatch.getCurrentlyActuallyHitEntities().size() < maxStrikes && hitEntities.next()) {
            Entity target = hitEntities.getEntity();
            LivingEntity trueEntity = getTrueEntity(target);
            if (trueEntity != null && trueEntity.isAlive() && !entitypatch.getCurrentlyAttackTriedEntities().contains(trueEntity) && !entitypatch.isTargetInvulnerable(target)) {
                AttackResult result = entitypatch.attack(this.getEpicFightDamageSource(entitypatch, target, phase), target, phase.hand);
                if (result.resultType.dealtDamage()) {
                    SoundEvent sound = this.getHitSound(entitypatch, phase);
                    if (sound != null) {
                        target.level().playSound(null, target.getX(), target.getY(), target.getZ(), sound, target.getSoundSource(), 1.0F, 1.0F);
                    }
                    this.spawnHitParticle((ServerLevel) target.level(), entitypatch, target, phase);
                }
                entitypatch.getCurrentlyAttackTriedEntities().add(trueEntity);
                if (result.resultType.shouldCount()) {
                    entitypatch.getCurrentlyActuallyHitEntities().add(trueEntity);
                }
            }
        }
    }

    public EpicFightDamageSource getEpicFightDamageSource(LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
        EpicFightDamageSource source = entitypatch.getDamageSource(this.accessor, phase.hand);
        phase.getProperty(AttackPhaseProperty.DAMAGE_MODIFIER).ifPresent(source::attachDamageModifier);
        phase.getProperty(AttackPhaseProperty.IMPACT_MODIFIER).ifPresent(source::attachImpactModifier);
        phase.getProperty(AttackPhaseProperty.ARMOR_NEGATION_MODIFIER).ifPresent(source::attachArmorNegationModifier);
        phase.getProperty(AttackPhaseProperty.STUN_TYPE).ifPresent(source::setStunType);
        phase.getProperty(AttackPhaseProperty.SOURCE_TAG).ifPresent(tags -> tags.forEach(source::addRuntimeTag));
        phase.getProperty(AttackPhaseProperty.EXTRA_DAMAGE).ifPresent(extras -> extras.forEach(source::addExtraDamage));
        return source;
    }

    public SoundEvent getHitSound(LivingEntityPatch<?> entitypatch, Phase phase) {
        return phase.getProperty(AttackPhaseProperty.HIT_SOUND).orElse(entitypatch.getHoldingItemCapability(phase.hand).getHitSound());
    }

    public void spawnHitParticle(ServerLevel level, LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
        HitParticleType particle = entitypatch.getHoldingItemCapability(phase.hand).getHitParticle();
        if (particle != null) {
            particle.spawnParticleWithArgument(level, null, null, target, entitypatch.getOriginal());
        }
    }

    public int getMaxStrikes(LivingEntityPatch<?> entitypatch, Phase phase) {
        return entitypatch.getMaxStrikes(phase.hand);
    }

    public static LivingEntity getTrueEntity(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return living;
        }
        return entity instanceof PartEntity<?> part && part.getParent() instanceof LivingEntity parent ? parent : null;
    }

    /** The first phase with start <= time < end, else the last. */
    public Phase getPhaseByTime(float time) {
        for (Phase phase : this.phases) {
            if (phase.start <= time && time < phase.end) {
                return phase;
            }
        }
        return this.phases[this.phases.length - 1];
    }

    public int getPhaseOrderByTime(float time) {
        return Arrays.asList(this.phases).indexOf(this.getPhaseByTime(time));
    }

    public record JointColliderPair(Joint joint, Collider collider) {
    }

    public static class Phase {
        public final float start, antic, preDelay, contact, recovery, end;
        public final boolean noStateBind;
        public final InteractionHand hand;
        public final JointColliderPair[] colliders;
        private final Map<AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, Joint joint, Collider collider) {
            this(start, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND, joint, collider);
        }

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
            this(start, antic, preDelay, contact, recovery, end, false, hand, new JointColliderPair(joint, collider));
        }

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, boolean noStateBind, InteractionHand hand, JointColliderPair... colliders) {
            this.start = start;
            this.antic = antic;
            this.preDelay = preDelay;
            this.contact = contact;
            this.recovery = recovery;
            this.end = end;
            this.noStateBind = noStateBind;
            this.hand = hand;
            this.colliders = colliders;
        }

        public <V> Phase addProperty(AttackPhaseProperty<V> property, V value) {
            this.properties.put(property, value);
            return this;
        }

        public <V> Optional<V> getProperty(AttackPhaseProperty<V> property) {
            return Optional.ofNullable((V) this.properties.get(property));
        }

        /** Entities the phase's colliders reach between the two pose times (a null collider = the held weapon's). */
        public List<Entity> getCollidingEntities(LivingEntityPatch<?> entitypatch, AttackAnimation animation, float prevPoseTime, float poseTime, float playSpeed) {
            Set<Entity> entities = new LinkedHashSet<>();
            for (JointColliderPair pair : this.colliders) {
                Collider collider = pair.collider() != null ? pair.collider() : entitypatch.getHoldingItemCapability(this.hand).getWeaponCollider();
                entities.addAll((collider != null ? collider : ColliderPreset.FIST).getCollidingEntities(entitypatch, animation, pair.joint(), prevPoseTime, poseTime));
            }
            return new ArrayList<>(entities);
        }
    }
}
