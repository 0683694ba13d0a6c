// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StartActionEvent extends LivingEntityPatchEvent {
    private final AnimationAccessor<? extends StaticAnimation> animation;

    public StartActionEvent(LivingEntityPatch<?> entityPatch, AnimationAccessor<? extends StaticAnimation> animation) {
        super(entityPatch);
        this.animation = animation;
    }

    public AnimationAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }
}
