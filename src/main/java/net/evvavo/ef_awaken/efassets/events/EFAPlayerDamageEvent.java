/*
 * Carries a NeoForge pre-damage event together with the server player patch, so it can travel
 * through Epic Fight's patch-event system. The getter returns the same wrapped event instance.
 */
package net.evvavo.ef_awaken.efassets.events;

import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class EFAPlayerDamageEvent extends LivingEntityPatchEvent {

    private final LivingDamageEvent.Pre damageEvent;

    public EFAPlayerDamageEvent(ServerPlayerPatch playerPatch, LivingDamageEvent.Pre damageEvent) {
        super(playerPatch);
        this.damageEvent = damageEvent;
    }

    public LivingDamageEvent.Pre getDamageEvent() {
        return this.damageEvent;
    }
}
