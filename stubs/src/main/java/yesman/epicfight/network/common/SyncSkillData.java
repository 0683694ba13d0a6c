// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.network.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** A skill data value set on one side, sent to the other side's copy of the container. */
public record SyncSkillData(int slot, SkillDataKey<?> key, Object value) implements CustomPacketPayload {
    public static final Type<SyncSkillData> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("epicfight", "sync_skill_data"));
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSkillData> CODEC = StreamCodec.of((buf, packet) -> {
        buf.writeVarInt(packet.slot);
        buf.writeUtf(packet.key.getId().toString());
        ((StreamCodec) packet.key.codec()).encode(buf, packet.value);
    }, buf -> {
        int slot = buf.readVarInt();
        SkillDataKey<?> key = BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL_DATA_KEY).get(ResourceLocation.parse(buf.readUtf()));
        return new SyncSkillData(slot, key, key.codec().decode(buf));
    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncSkillData packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(context.player(), PlayerPatch.class);
            if (playerPatch != null) {
                playerPatch.getSkill(SkillSlot.ENUM_MANAGER.get(packet.slot)).getDataManager().setDataRaw(packet.key, packet.value);
            }
        });
    }
}
