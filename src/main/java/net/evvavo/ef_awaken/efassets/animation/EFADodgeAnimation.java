/*
 * A dodge action animation for Epic Fight entities. From time 0 to the cancel time the entity
 * cannot move, turn, combo or use skills. From start to end, incoming attacks are judged by
 * SHADOW_SOURCE_VALIDATOR, so most hits from a causing entity miss. At time 0 the server spawns an
 * EFADodgeIndicator whose lifetime in ticks spans that same window. The constructors that take
 * width and height also resize the bounding box every tick and restore it when the animation ends.
 * Non-player users keep facing their target while dodging.
 */
package net.evvavo.ef_awaken.efassets.animation;

import java.util.function.Function;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

public class EFADodgeAnimation extends ActionAnimation {

    /**
     * Fixes the cancel time at 10.0 and keeps the bounding-box resize to width and height.
     */
    public EFADodgeAnimation(float transitionTimeModifier, float start, float end, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, float width, float height, AssetAccessor<? extends Armature> armature) {
        this(transitionTimeModifier, start, end, 10.0F, accessor, width, height, armature);
    }

    /**
     * With no start and end given, the dodge window runs from 0 to 10.0, the same as the cancel
     * time, so the indicator lives Math.round(10 / 0.05) = 200 ticks.
     */
    public EFADodgeAnimation(float transitionTimeModifier, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, float width, float height, AssetAccessor<? extends Armature> armature) {
        this(transitionTimeModifier, 0.0F, 10.0F, 10.0F, accessor, width, height, armature);
    }

    /**
     * Fixes the cancel time at 10.0 and leaves the bounding box unchanged.
     */
    public EFADodgeAnimation(float transitionTimeModifier, float start, float end, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTimeModifier, start, end, 10.0F, accessor, armature);
    }

    /**
     * Dodge window 0 to 10.0 with no bounding-box change.
     */
    public EFADodgeAnimation(float transitionTimeModifier, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTimeModifier, 0.0F, 10.0F, 10.0F, accessor, armature);
    }

    public EFADodgeAnimation(float transitionTimeModifier, float start, float end, float cancelTime, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTimeModifier, cancelTime, accessor, armature);
        // Clearing first drops any inherited states. The first time pair applies the locks up to
        // cancelTime, and the second applies the attack-result validator only between start and
        // end.
        this.stateSpectrumBlueprint.clear().newTimePair(0.0F, cancelTime).addState(EntityState.TURNING_LOCKED, true).addState(EntityState.MOVEMENT_LOCKED, true).addState(EntityState.UPDATE_LIVING_MOTION, false).addState(EntityState.COMBO_ATTACKS_DOABLE, false).addState(EntityState.SKILL_EXECUTABLE, false).addState(EntityState.INACTION, true).newTimePair(start, end).addState(EntityState.ATTACK_RESULT, SHADOW_SOURCE_VALIDATOR);
        this.addProperty(AnimationProperty.ActionAnimationProperty.AFFECT_SPEED, true);
        // Runs once, on the server, at time 0. The window length is converted at 0.05 per tick, so
        // start 0.1 and end 0.4 give round(0.3 / 0.05) = 6 ticks, and rounding absorbs float error
        // such as 5.9999.
        this.addEvents(new AnimationEvent[]{AnimationEvent.InTimeEvent.create(0.0F, (entitypatch, self, params) -> {
            entitypatch.getOriginal().level().addFreshEntity(new EFADodgeIndicator(entitypatch, Math.round((end - start) / 0.05F), SHADOW_SOURCE_VALIDATOR));
        }, AnimationEvent.Side.SERVER)});
    }

    /**
     * Same states, speed property and indicator as the constructor above, plus bounding-box
     * events.
     */
    public EFADodgeAnimation(float transitionTimeModifier, float start, float end, float cancelTime, AnimationManager.AnimationAccessor<? extends EFADodgeAnimation> accessor, float width, float height, AssetAccessor<? extends Armature> armature) {
        super(transitionTimeModifier, cancelTime, accessor, armature);
        this.stateSpectrumBlueprint.clear().newTimePair(0.0F, cancelTime).addState(EntityState.TURNING_LOCKED, true).addState(EntityState.MOVEMENT_LOCKED, true).addState(EntityState.UPDATE_LIVING_MOTION, false).addState(EntityState.COMBO_ATTACKS_DOABLE, false).addState(EntityState.SKILL_EXECUTABLE, false).addState(EntityState.INACTION, true).newTimePair(start, end).addState(EntityState.ATTACK_RESULT, SHADOW_SOURCE_VALIDATOR);
        this.addProperty(AnimationProperty.ActionAnimationProperty.AFFECT_SPEED, true);
        // Restores the bounding box on both sides when the animation ends; without this the entity
        // would keep the dodge dimensions.
        this.addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, new AnimationEvent[]{AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESTORE_BOUNDING_BOX, AnimationEvent.Side.BOTH)});
        // Reapplies EntityDimensions.scalable(width, height) every tick rather than once.
        this.addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, new AnimationEvent[]{AnimationEvent.SimpleEvent.create(Animations.ReusableSources.RESIZE_BOUNDING_BOX, AnimationEvent.Side.BOTH).params(EntityDimensions.scalable(width, height))});
        this.addEvents(new AnimationEvent[]{AnimationEvent.InTimeEvent.create(0.0F, (entitypatch, self, params) -> {
            entitypatch.getOriginal().level().addFreshEntity(new EFADodgeIndicator(entitypatch, Math.round((end - start) / 0.05F), SHADOW_SOURCE_VALIDATOR));
        }, AnimationEvent.Side.SERVER)});
    }

    @Override
    public void tick(LivingEntityPatch<?> entityPatch) {
        super.tick(entityPatch);
        // Players are not rotated. Any other entity with a target is turned toward it each tick,
        // by at most getYRotLimit.
        if (!(entityPatch instanceof PlayerPatch)) {
            LivingEntity target = entityPatch.getTarget();
            if (target != null) {
                entityPatch.rotateTo(target, entityPatch.getYRotLimit(), false);
            }
        }
    }

    /**
     * Decides whether a hit during the dodge window lands. Sources with no causing entity, and
     * those tagged BYPASSES_INVULNERABILITY, return SUCCESS. Every other source returns MISSED.
     */
    public static final Function<DamageSource, AttackResult.ResultType> SHADOW_SOURCE_VALIDATOR = (damageSource) -> {
        if (damageSource.getEntity() == null) {
            return AttackResult.ResultType.SUCCESS;
        } else if (damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return AttackResult.ResultType.SUCCESS;
        } else {
            return AttackResult.ResultType.MISSED;
        }
    };

    /**
     * Same as SHADOW_SOURCE_VALIDATOR, except that sources tagged with Epic Fight's BYPASS_DODGE
     * also return SUCCESS.
     */
    public static final Function<DamageSource, AttackResult.ResultType> DODGEABLE_SOURCE_VALIDATOR = (damagesource) -> {
        if (damagesource.getEntity() == null) {
            return AttackResult.ResultType.SUCCESS;
        } else if (damagesource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return AttackResult.ResultType.SUCCESS;
        } else if (damagesource.is(EpicFightDamageTypeTags.BYPASS_DODGE)) {
            return AttackResult.ResultType.SUCCESS;
        } else {
            return AttackResult.ResultType.MISSED;
        }
    };
}
