/*
 * Server-to-client packet carrying a position and an entity id, which the client turns into a
 * single white afterimage particle. The codec writes three doubles and then a var-int, and the
 * decoder reads them back in that same order, so the two lambdas must change together. The
 * registered handler defers the particle spawn onto the client's main thread.
 */
package net.evvavo.ef_awaken.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import yesman.epicfight.registry.entries.EpicFightParticles;

public record S2CSyncAfterImage(Vec3 position, int entityId) implements CustomPacketPayload {

    /**
     * The namespace and path must be the same on both sides for the payload to be routed to this
     * type.
     */
    public static final CustomPacketPayload.Type<S2CSyncAfterImage> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "sync_after_image"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncAfterImage> CODEC = StreamCodec.of(
            (buffer, data) -> {
                buffer.writeDouble(data.position.x);
                buffer.writeDouble(data.position.y);
                buffer.writeDouble(data.position.z);
                buffer.writeVarInt(data.entityId);
            },
            (buffer) -> new S2CSyncAfterImage(new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()), buffer.readVarInt())
    );

    public static void registerPayload(RegisterPayloadHandlersEvent evt) {
        // The version string given to the registrar has to agree between client and server.
        PayloadRegistrar registrar = evt.registrar("1");
        registrar.playToClient(TYPE, CODEC, (packet, context) -> {
            handle(packet, context);
        });
    }

    private static void handle(S2CSyncAfterImage packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // Nothing is spawned while no world is loaded. The int id is widened to a long before
            // its bits are reinterpreted, so a negative id carries sign-extended high bits.
            if (mc.level != null) {
                // The entity id is passed to the particle as the bits of its x speed
                mc.level.addParticle(EpicFightParticles.WHITE_AFTERIMAGE.get(), packet.position.x, packet.position.y, packet.position.z, Double.longBitsToDouble(packet.entityId), 0.0, 0.0);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
