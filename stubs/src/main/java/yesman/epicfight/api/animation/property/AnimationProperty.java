// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.property;

import java.util.List;
import java.util.Set;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.utils.HitEntityList;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;
import yesman.epicfight.world.damagesource.StunType;

/** Property keys; compared by identity. */
public class AnimationProperty<T> {
    public static class StaticAnimationProperty<T> extends AnimationProperty<T> {
        public static final StaticAnimationProperty<PlaybackSpeedModifier> PLAY_SPEED_MODIFIER = new StaticAnimationProperty<>();
        public static final StaticAnimationProperty<List<AnimationEvent>> ON_BEGIN_EVENTS = new StaticAnimationProperty<>();
        public static final StaticAnimationProperty<List<AnimationEvent>> ON_END_EVENTS = new StaticAnimationProperty<>();
        public static final StaticAnimationProperty<List<AnimationEvent>> TICK_EVENTS = new StaticAnimationProperty<>();
    }

    public static class ActionAnimationProperty<T> extends AnimationProperty<T> {
        public static final ActionAnimationProperty<Boolean> AFFECT_SPEED = new ActionAnimationProperty<>();
    }

    public static class AttackAnimationProperty<T> extends AnimationProperty<T> {
        public static final AttackAnimationProperty<Float> BASIS_ATTACK_SPEED = new AttackAnimationProperty<>();
        public static final AttackAnimationProperty<Float> ATTACK_SPEED_FACTOR = new AttackAnimationProperty<>();
    }

    public static class AttackPhaseProperty<T> extends AnimationProperty<T> {
        public static final AttackPhaseProperty<ValueModifier> DAMAGE_MODIFIER = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<ValueModifier> IMPACT_MODIFIER = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<ValueModifier> ARMOR_NEGATION_MODIFIER = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<StunType> STUN_TYPE = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<SoundEvent> SWING_SOUND = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<SoundEvent> HIT_SOUND = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<Set<TagKey<DamageType>>> SOURCE_TAG = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<Set<ExtraDamageInstance>> EXTRA_DAMAGE = new AttackPhaseProperty<>();
        public static final AttackPhaseProperty<HitEntityList.Priority> HIT_PRIORITY = new AttackPhaseProperty<>();
    }

    @FunctionalInterface
    public interface PlaybackSpeedModifier {
        float modify(DynamicAnimation self, LivingEntityPatch<?> entitypatch, float speed, float prevElapsedTime, float elapsedTime);
    }
}
