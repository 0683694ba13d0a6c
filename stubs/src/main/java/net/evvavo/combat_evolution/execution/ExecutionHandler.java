// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.execution;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

public final class ExecutionHandler {
    private ExecutionHandler() {
    }

    /** True when the animation is the one this patch plays when its guard is broken. */
    public static boolean isTargetGuardBreak(AssetAccessor<? extends StaticAnimation> animation, PlayerPatch<?> patch) {
        return animation != null && animation == patch.getHitAnimation(StunType.NEUTRALIZE);
    }
}
