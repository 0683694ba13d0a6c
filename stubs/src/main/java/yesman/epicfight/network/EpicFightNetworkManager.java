// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.network.common.SyncSkillData;
import yesman.epicfight.network.server.SPChangeSkill;

public class EpicFightNetworkManager {
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }

    public static void sendToPlayer(CustomPacketPayload packet, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    public static void registerPackets(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(CPSkillRequest.TYPE, CPSkillRequest.CODEC, CPSkillRequest::handle);
        registrar.playToClient(SPChangeSkill.TYPE, SPChangeSkill.CODEC, SPChangeSkill::handle);
        registrar.playBidirectional(SyncSkillData.TYPE, SyncSkillData.CODEC, SyncSkillData::handle);
    }
}
