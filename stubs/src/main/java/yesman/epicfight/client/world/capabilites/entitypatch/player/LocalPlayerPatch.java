// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class LocalPlayerPatch extends PlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) {
        super(original);
    }
}
