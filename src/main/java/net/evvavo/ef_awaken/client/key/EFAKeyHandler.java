/*
 * Polls two key mappings on every client tick and, while both are held and the local player's
 * identity slot holds THUNDER_PUNISHMENT, asks the server to activate that slot through Epic
 * Fight's skill request packet. Because isDown is read rather than a click count, a request goes
 * out on every tick the chord stays held, not once per press.
 */
package net.evvavo.ef_awaken.client.key;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.evvavo.ef_awaken.EFAwaken;
import net.evvavo.ef_awaken.efassets.EFASkills;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

@EventBusSubscriber(modid = EFAwaken.MOD_ID, value = Dist.CLIENT)
public class EFAKeyHandler {
    private static int executeCoolDown = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer localPlayer = mc.player;

        // mc.player is null on the title screen or while not connected to a world, so the key
        // check is skipped there.
        if(localPlayer != null) {
            if (EFAKeyMappings.SKILL_KEY1.isDown() && EFAKeyMappings.SKILL_KEY2.isDown()) {

                LocalPlayerPatch playerPatch = EpicFightCapabilities.getLocalPlayerPatch(localPlayer);
                if (playerPatch != null) {
                    // Compares registry entries by reference, so the packet is sent only when the
                    // slot holds this exact registered skill.
                    if(playerPatch.getSkill(SkillSlots.IDENTITY).getSkill() == EFASkills.THUNDER_PUNISHMENT.get()) {
                        CPSkillRequest packet = new CPSkillRequest(SkillSlot.ENUM_MANAGER.get(SkillSlots.IDENTITY.universalOrdinal()));
                        EpicFightNetworkManager.sendToServer(packet);
                    }
                }
            }
        }
    }
}
