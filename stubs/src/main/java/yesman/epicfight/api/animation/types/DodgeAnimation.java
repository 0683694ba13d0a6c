// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import java.util.function.Function;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

/** An action whose window [start, end) turns attacks from entities into MISSED. */
public class DodgeAnimation extends ActionAnimation {
    public static final Function<DamageSource, AttackResult.ResultType> DODGEABLE_SOURCE_VALIDATOR = source ->
        source.getEntity() == null || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || source.is(EpicFightDamageTypeTags.BYPASS_DODGE)
            ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.MISSED;

    public DodgeAnimation(float transitionTime, float start, float end, AnimationAccessor<? extends DodgeAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, 0.0F, accessor, armature);
        this.stateSpectrumBlueprint.newTimePair(start, end).addState(EntityState.ATTACK_RESULT, DODGEABLE_SOURCE_VALIDATOR);
    }
}
