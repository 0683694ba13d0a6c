// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AttackPhaseEndEvent extends LivingEntityPatchEvent {
    private final AnimationAccessor<? extends AttackAnimation> animation;

    public AttackPhaseEndEvent(LivingEntityPatch<?> entityPatch, AnimationAccessor<? extends AttackAnimation> animation, AttackAnimation.Phase phase, int phaseOrder) {
        super(entityPatch);
        // This stub drops phase and phaseOrder, which Epic Fight's event keeps for listeners.
        this.animation = animation;
    }

    public AnimationAccessor<? extends AttackAnimation> getAnimation() {
        return this.animation;
    }
}
