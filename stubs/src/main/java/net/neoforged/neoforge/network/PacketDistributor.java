// Stand-in for NeoForge (host), not the real thing.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// One client and one server in one process: each payload goes through its codec into a real buffer and out again,
// then to the other side's handler.
public final class PacketDistributor {
    // Stand-in hooks: the player on the receiving side (the launcher sets serverPlayer to the player the client plays).
    public static Supplier<Player> clientPlayer = () -> Minecraft.getInstance().player;
    public static Supplier<Player> serverPlayer = () -> null;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(PayloadRegistrar.TO_SERVER, serverPlayer.get(), payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(PayloadRegistrar.TO_CLIENT, clientPlayer.get(), payload, payloads);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> handlers, Player receiver, CustomPacketPayload first, CustomPacketPayload... more) {
        for (int i = -1; i < more.length; i++) {
            CustomPacketPayload payload = i < 0 ? first : more[i];
            PayloadRegistrar.Registration registration = handlers.get(payload.type());
            if (registration == null) {
                throw new IllegalStateException("No handler registered for payload " + payload.type().id());
            }
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
            registration.codec().encode(buf, payload);
            registration.handler().handle((CustomPacketPayload) registration.codec().decode(buf), () -> receiver);
        }
    }
}
