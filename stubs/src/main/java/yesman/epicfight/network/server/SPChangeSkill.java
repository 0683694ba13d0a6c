// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.network.server;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public record SPChangeSkill(int slot, String skill) implements CustomPacketPayload {
    public static final Type<SPChangeSkill> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("epicfight", "change_skill"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SPChangeSkill> CODEC = StreamCodec.of((buf, packet) -> {
        buf.writeVarInt(packet.slot);
        buf.writeUtf(packet.skill);
    }, buf -> new SPChangeSkill(buf.readVarInt(), buf.readUtf()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SPChangeSkill packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(context.player(), PlayerPatch.class);
            if (playerPatch != null) {
                playerPatch.getSkill(SkillSlot.ENUM_MANAGER.get(packet.slot)).setSkill(packet.skill.isEmpty() ? null : BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL).get(ResourceLocation.parse(packet.skill)));
            }
        });
    }
}
