// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public abstract class AbstractPlayerEvent<T extends PlayerPatch<?>> {
    private final T playerPatch;

    @SuppressWarnings("unchecked")
    protected AbstractPlayerEvent(PlayerPatch<?> playerPatch, boolean cancelable) {
        this.playerPatch = (T) playerPatch;
    }

}
