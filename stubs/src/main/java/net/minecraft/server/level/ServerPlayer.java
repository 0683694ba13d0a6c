// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Stand-in game mode: survival unless set. */
    public boolean creative, spectator;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public boolean isCreative() { return creative; }

    @Override
    public boolean isSpectator() { return spectator; }
}
