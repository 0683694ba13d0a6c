/*
 * Wraps an EntityStunEvent together with the server player patch, so it can be dispatched as an
 * AbstractPlayerEvent.
 */
package net.evvavo.ef_awaken.efassets.events;

import yesman.epicfight.api.forgeevent.EntityStunEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.AbstractPlayerEvent;

public class EFAPlayerStunEvent extends AbstractPlayerEvent<ServerPlayerPatch>{

    /**
     * Stored as passed in, so listeners act on the original stun event object.
     */
    private final EntityStunEvent stunEvent;

    public EFAPlayerStunEvent(ServerPlayerPatch playerPatch, EntityStunEvent event) {
        super(playerPatch, true);
        this.stunEvent = event;
    }

    public EntityStunEvent getStunEvent() {
        return stunEvent;
    }
}
