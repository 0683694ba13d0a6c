/*
 * Holds the hook that dispatches the player damage event. It is created as a sided hook for the
 * logical server only, and the private constructor prevents instances.
 */
package net.evvavo.ef_awaken.efassets;

import net.evvavo.ef_awaken.efassets.events.EFAPlayerDamageEvent;

import yesman.epicfight.api.event.EventHook;
import yesman.epicfight.api.utils.side.LogicalSide;

public final class EFAEventType {

    /**玩家受伤事件*/
    public static final EventHook<EFAPlayerDamageEvent> PLAYER_DAMAGE_EVENT = EventHook.createSidedEventHook(LogicalSide.SERVER);

    private EFAEventType() {
    }
}
