/*
 * Hooks this mod into crafting, melee, projectile and damage events on the game bus. Crafting a
 * skill book that holds the thunder punishment skill unlocks that skill for the crafter through a
 * server command. Melee hits on a player's own dodge indicator or on any vacuum slice are
 * cancelled, as are projectile hits on any dodge indicator. Pre-damage events on server players
 * are re-posted to the player's Epic Fight listener, and the handlers share no state.
 */
package net.evvavo.ef_awaken.event.forge;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.evvavo.ef_awaken.efassets.EFAEventType;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.events.EFAPlayerDamageEvent;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.item.SkillBookItem;

@EventBusSubscriber(modid = "epicfight_awaken")
public class ForgeEvent {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // getContainSkill yields an Optional, so a crafted stack that is not a skill book, or that
        // holds another skill, leaves it empty and nothing runs.
        if (SkillBookItem.getContainSkill(event.getCrafting()).filter(skill -> skill.value() == EFASkills.THUNDER_PUNISHMENT.get()).isPresent()) {
            // Permission level 2 lets the command run whatever the player's own rights are, and
            // suppressed output keeps its feedback from being sent back to the player.
            CommandSourceStack commandSourceStack = event.getEntity().createCommandSourceStack().withPermission(2).withSuppressedOutput();
            MinecraftServer server = event.getEntity().getServer();
            // getServer is null outside a server context, so the command is only issued where a
            // server exists.
            if (server != null) {
                server.getCommands().performPrefixedCommand(commandSourceStack, "/skilltree unlock "+event.getEntity().getUUID()+" epicfight_awaken:awaken epicfight_awaken:thunder_punishment true");
            }
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Entity target = event.getTarget();
        // Only the indicator's owner is stopped; another player's swing at the same indicator goes
        // through unless the vacuum slice check below applies.
        if(target instanceof EFADodgeIndicator efaDodgeIndicator && efaDodgeIndicator.getOwnerPatch().getOriginal() == event.getEntity()) {
            event.setCanceled(true);
        }

        if(target instanceof VacuumSliceEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Block hits are not EntityHitResult, so they pass through untouched.
        if(event.getRayTraceResult() instanceof EntityHitResult entityHitResult) {
            Entity resultEntity = entityHitResult.getEntity();
            // Projectile hits on a dodge indicator are always cancelled, whoever fired them. The
            // class is tested, because indicators are built with Epic Fight's indicator type.
            if(resultEntity instanceof EFADodgeIndicator) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDamageEvent(LivingDamageEvent.Pre event) {

        if (event.getEntity() instanceof ServerPlayer player) {
            // Players without an Epic Fight patch are skipped; otherwise the wrapper carries both
            // the patch and the original damage event to that player's listeners.
            EpicFightCapabilities.getUnparameterizedEntityPatch(player, ServerPlayerPatch.class)
                    .ifPresent(playerPatch -> EFAEventType.PLAYER_DAMAGE_EVENT.postWithListener(new EFAPlayerDamageEvent(playerPatch, event), playerPatch.getEventListener()));
        }
    }



}
