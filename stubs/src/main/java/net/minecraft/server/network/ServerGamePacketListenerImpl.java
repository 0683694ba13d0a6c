// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** A player's connection: packets sent to the client are kept (stand-in list); a sound packet plays on the client view. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        Level client = player.serverLevel().client;
        if (packet instanceof ClientboundSoundPacket p && client != null) {
            client.playSound(null, p.x(), p.y(), p.z(), p.sound().value(), p.source(), p.volume(), p.pitch());
        }
    }
}
