/*
 * Checks the mod's game-event handlers, either by posting NeoForge events directly on the bus or
 * by triggering them through commands and damage. It covers the skill unlock from a crafted
 * thunder punishment book, which attacks and projectile impacts get cancelled, and the mod's
 * player damage event changing damage before it is applied. Two helpers post an event and report
 * whether a handler cancelled it. The damage listener is removed in a finally block.
 */
package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.evvavo.ef_awaken.efassets.EFAEventType;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.efassets.events.EFAPlayerDamageEvent;
import net.evvavo.ef_awaken.entity.EFAEntities;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrow;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.registry.entries.EpicFightItems;
import yesman.epicfight.world.item.SkillBookItem;

/** J22: the game-event handlers of ForgeEvent. */
class EventsTest extends GameTestBase {

    @Test
    void craftedThunderPunishmentBookUnlocksItInTheAwakenTree() {
        ResourceLocation tree = rl("awaken"), skill = rl("thunder_punishment");
        patch.unlockSkill(tree, skill, false);
        cmd("craft epicfight:skillbook epicfight_awaken:focused_strike");
        cmd("craft epicfight_awaken:ender_essence");
        ItemStack book = new ItemStack(EpicFightItems.SKILLBOOK.get());
        SkillBookItem.setContainingSkill(EFASkills.THUNDER_PUNISHMENT.get(), book);
        // Posting the crafted event by hand for the client-side player must leave the skill
        // locked; only the later craft command unlocks it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(Minecraft.getInstance().player, book, null));
        assertFalse(patch.isSkillUnlocked(tree, skill));
        cmd("craft epicfight:skillbook epicfight_awaken:thunder_punishment");
        assertTrue(patch.isSkillUnlocked(tree, skill));
    }

    /**
     * Posts a fresh attack event and returns whether any handler cancelled it.
     */
    private static boolean attackCanceled(Player attacker, Entity target) {
        return NeoForge.EVENT_BUS.post(new AttackEntityEvent(attacker, target)).isCanceled();
    }

    /**
     * The projectile is a new sword arrow that was never added to the level and has no owner.
     */
    private static boolean impactCanceled(HitResult hit) {
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(new SwordArrow(EFAEntities.SWORD_ARROW.get(), level), hit)).isCanceled();
    }

    @Test
    void attacksAndImpactsAreCancelledOnlyWhereTheyMustBe() {
        EFADodgeIndicator indicator = new EFADodgeIndicator(patch, 20, DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR);
        level.addFreshEntity(indicator);
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 3);
        ServerPlayer other = new ServerPlayer(level);
        // The owner's attack on its own indicator is cancelled, while another player's is not. An
        // attack on a vacuum slice is cancelled even for another player, and an ordinary attack on
        // a zombie passes.
        assertTrue(attackCanceled(player, indicator));
        assertFalse(attackCanceled(other, indicator));
        assertTrue(attackCanceled(other, new VacuumSliceEntity(EFAEntities.VACUUM_SLICE.get(), level)));
        assertFalse(attackCanceled(player, zombie));
        // Only an impact on the indicator is cancelled; impacts on the zombie or on a block go
        // through.
        assertTrue(impactCanceled(new EntityHitResult(indicator)));
        assertFalse(impactCanceled(new EntityHitResult(zombie)));
        assertFalse(impactCanceled(new BlockHitResult(Vec3.ZERO, BlockPos.containing(0, -1, 0))));
    }

    @Test
    void serverPlayerDamagePostsTheModsEventBeforeItIsApplied() {
        List<EFAPlayerDamageEvent> seen = new ArrayList<>();
        UUID id = UUID.randomUUID();
        // Records each event and cuts the damage to 1, so the 5-point hit leaves the player at 20
        // − 1 = 19.
        EFAEventSubscriptions.add(patch.getEventListener(), EFAEventType.PLAYER_DAMAGE_EVENT, id, e -> {
            seen.add(e);
            e.getDamageEvent().setNewDamage(1);
        });
        try {
            LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 3);
            assertTrue(player.hurt(level.damageSources().mobAttack(zombie), 5));
            assertEquals(1, seen.size());
            assertSame(patch, seen.get(0).getEntityPatch());
            assertEquals(19, player.getHealth());
            // Damage the player deals must not fire the event, so the zombie takes the full 5 and
            // drops to 15.
            zombie.hurt(level.damageSources().playerAttack(player), 5);
            assertEquals(1, seen.size());
            assertEquals(15, zombie.getHealth());
        } finally {
            EFAEventSubscriptions.remove(patch.getEventListener(), id);
        }
    }
}
