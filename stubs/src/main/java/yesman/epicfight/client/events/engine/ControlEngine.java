// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.events.engine;

import java.util.Comparator;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

/** Polls Epic Fight's keys each client tick and turns presses into skill casts (contract 9). */
public class ControlEngine {
    private static final ControlEngine INSTANCE = new ControlEngine();
    private boolean guardDown;

    public static ControlEngine getInstance() {
        return INSTANCE;
    }

    public static void onClientTick(ClientTickEvent.Pre event) {
        INSTANCE.tick();
    }

    private void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayerPatch playerpatch = mc.player == null ? null : EpicFightCapabilities.getLocalPlayerPatch(mc.player);
        if (playerpatch == null) {
            return;
        }
        while (EpicFightKeyMappings.ATTACK.consumeClick()) {
            if (playerpatch.getHoldingItemCapability(InteractionHand.MAIN_HAND) instanceof WeaponCapability) {
                this.cast(playerpatch, SkillSlots.COMBO_ATTACKS);
            } else {
                this.vanillaAttack(mc);
            }
        }
        this.castOnClick(playerpatch, EpicFightKeyMappings.WEAPON_INNATE_SKILL, SkillSlots.WEAPON_INNATE);
        this.castOnClick(playerpatch, EpicFightKeyMappings.DODGE, SkillSlots.DODGE);
        boolean guard = EpicFightKeyMappings.GUARD.isDown();
        if (guard && !this.guardDown && this.cast(playerpatch, SkillSlots.GUARD)) {
            playerpatch.getSkill(SkillSlots.GUARD).activate();
        } else if (!guard && this.guardDown) {
            playerpatch.getSkill(SkillSlots.GUARD).deactivate();
            EpicFightNetworkManager.sendToServer(new CPSkillRequest(SkillSlots.GUARD, new CompoundTag(), true));
        }
        this.guardDown = guard;
    }

    private void castOnClick(LocalPlayerPatch playerpatch, KeyMapping key, SkillSlot slot) {
        while (key.consumeClick()) {
            this.cast(playerpatch, slot);
        }
    }

    /** CAST_SKILL on the client patch, then (not cancelled) the cast request to the server. */
    private boolean cast(LocalPlayerPatch playerpatch, SkillSlot slot) {
        SkillContainer container = playerpatch.getSkill(slot);
        if (container.getSkill() == null) {
            return false;
        }
        SkillCastEvent event = EpicFightEventHooks.Player.CAST_SKILL.postWithListener(new SkillCastEvent(playerpatch, container, null), playerpatch.getEventListener());
        return !event.isCanceled() && container.sendCastRequest(playerpatch, this).isExecutable();
    }

    /** Without a weapon: the vanilla attack of the server player on the nearest living entity in reach in front. */
    private void vanillaAttack(Minecraft mc) {
        if (mc.level.serverLevel.getEntity(mc.player.getId()) instanceof Player player) {
            player.level().getEntities(player, player.getBoundingBox().expandTowards(player.getLookAngle().scale(3.0D)).inflate(0.5D),
                    e -> e instanceof LivingEntity && e.isAlive()).stream().min(Comparator.comparingDouble(player::distanceToSqr)).ifPresent(player::attack);
        }
    }
}
