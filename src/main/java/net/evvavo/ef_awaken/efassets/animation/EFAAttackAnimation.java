package net.evvavo.ef_awaken.efassets.animation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/**
 * The mod's plain attack animation type, built by AwakenSkillAnimations. EFAKnockBackAttackAnimation
 * is its sibling with knockback phases.
 */
public class EFAAttackAnimation extends AttackAnimation {

    public EFAAttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends EFAAttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature, phases);
    }
}
