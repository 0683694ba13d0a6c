// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    // No flying or speed-based change in the stand-in: the event's handlers make the modifier.
    public float getFieldOfViewModifier() {
        return NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(this, 1.0F)).getNewFovModifier();
    }
}
