// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution;

import net.evvavo.combat_evolution.client.fov.CEFovManager;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.sounds.CESounds;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;
import yesman.epicfight.api.forgeevent.EntityStunEvent;

@Mod("combat_evolution")
public class CombatEvolution {
    public CombatEvolution(IEventBus modBus) {
        CEMobEffects.EFFECTS.register(modBus);
        CESounds.SOUNDS.register(modBus);
        NeoForge.EVENT_BUS.addListener(EntityStunEvent.class, CEMobEffects::onStun);
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> CEFovManager.tick());
        NeoForge.EVENT_BUS.addListener(ComputeFovModifierEvent.class, CEFovManager::onComputeFov);
    }
}
