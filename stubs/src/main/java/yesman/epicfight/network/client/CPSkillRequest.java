// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.network.client;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public record CPSkillRequest(SkillSlot slot, CompoundTag args, boolean cancel) implements CustomPacketPayload {
    public static final Type<CPSkillRequest> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("epicfight", "skill_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPSkillRequest> CODEC = StreamCodec.of((buf, packet) -> {
        buf.writeVarInt(packet.slot.universalOrdinal());
        buf.writeNbt(packet.args);
        buf.writeBoolean(packet.cancel);
    }, buf -> new CPSkillRequest(SkillSlot.ENUM_MANAGER.get(buf.readVarInt()), buf.readNbt(), buf.readBoolean()));

    public CPSkillRequest(SkillSlot slot) {
        this(slot, new CompoundTag(), false);
    }

    public CPSkillRequest(SkillSlot slot, CompoundTag args) {
        this(slot, args, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CPSkillRequest packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayerPatch playerPatch = EpicFightCapabilities.getEntityPatch(context.player(), ServerPlayerPatch.class);
            if (playerPatch != null) {
                SkillContainer container = playerPatch.getSkill(packet.slot);
                if (packet.cancel) {
                    if (container.getSkill() != null) {
                        container.getSkill().cancelOnServer(container, packet.args);
                    }
                } else {
                    container.requestExecute(playerPatch, packet.args);
                }
            }
        });
    }
}
