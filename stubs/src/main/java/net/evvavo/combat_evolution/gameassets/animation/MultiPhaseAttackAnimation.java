// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.gameassets.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/** An attack whose phases sharing the same times (main and off hand) are active together: Epic Fight's attack tick
 * runs every phase on its own hit window, so the phases are handed over as they are. */
public class MultiPhaseAttackAnimation extends AttackAnimation {
    public MultiPhaseAttackAnimation(float transitionTime, AnimationAccessor<? extends MultiPhaseAttackAnimation> accessor,
            AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature, phases);
    }
}
