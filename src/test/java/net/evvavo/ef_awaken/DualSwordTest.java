/*
 * Tests the dual innate skill that is active with one sword in the main hand and the other in the
 * off-hand. The tests check stamina costs and refunds, the effects each move grants, how the
 * enchants raise bonus-hit damage under thunder and while burning, the refund for a miss in the
 * dodge window, and that losing the skill clears both enchants. Every test first calls dual().
 * Damage listeners are registered under a random id and removed in a finally block.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations.SPINNING_SLASH_DUAL_1;
import static net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations.SPINNING_SLASH_DUAL_2_STAB;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.DealDamageEvent;

/** J8 Will and Rage dual innate skill (WRSkill): Will of King in the main hand, Rage of Flame in the off-hand. */
class DualSwordTest extends SkillTestBase {
    /**
     * Expected base hit damage and maximum stamina, from which the assertions derive their values;
     * for example, a 35% cost leaves 15 × 0.65 = 9.75.
     */
    static final float DAMAGE = 12, MAX = 15;

    /**
     * Gives the main-hand item, then the off-hand item, and lets one tick pass before any input is
     * sent.
     */
    static void dual() {
        give("epicfight_awaken:will_of_king", false);
        give("epicfight_awaken:rage_of_flame", true);
        tick(1);
    }

    @Test
    void dualBashCosts35PercentWithShortResistanceAndStunImmunity() {
        dual();
        press("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DUAL_BASH1);
        // 15 × 0.65 = 9.75 stamina left after the bash.
        assertEquals(MAX * 0.65F, patch.getStamina(), 1e-4);
        assertEquals(15, effect(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(15, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
    }

    @Test
    void specialGivesBothEnchantsAndSpinningSlashHitsRefundStamina() {
        dual();
        dummy(2, 100);
        List<Object> hits = new ArrayList<>();
        UUID id = UUID.randomUUID();
        // Counts only damage events from the two spinning-slash animations, so other hits cannot
        // add to the expected refund.
        EFAEventSubscriptions.add(patch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_INCOME, id, e -> {
            var animation = ((DealDamageEvent.Income) e).getDamageSource().getAnimation();
            if (animation == SPINNING_SLASH_DUAL_1 || animation == SPINNING_SLASH_DUAL_2_STAB) hits.add(e);
        });
        try {
            press("skill2", "innate");
            tick(1);
            assertPlaying(SPINNING_SLASH_DUAL_1);
            // The special leaves 15 × 0.15 = 2.25 stamina, which is a cost of 85%.
            assertEquals(MAX * 0.15F, patch.getStamina(), 1e-4);
            assertEquals(60, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
            assertEquals(600, effect(EFAMobEffects.LIGHTNING_ENCHANTMENT));
            assertEquals(600, effect(EFAMobEffects.FLAME_ENCHANTMENT));
            // Delays natural regeneration past the 40 ticks below, so any stamina gained in that
            // time comes from hits. For example, three hits give 15 × (0.15 + 3 × 0.05) = 4.5.
            patch.setStaminaRegenAwaitTicks(1000);
            tick(40);
            assertFalse(hits.isEmpty());
            assertEquals(MAX * (0.15F + 0.05F * hits.size()), patch.getStamina(), 1e-4);
        } finally {
            EFAEventSubscriptions.remove(patch.getEventListener(), id);
        }
    }

    @Test
    void bonusHitsAreHalfEachOrFullInThunderAndWhileBurning() {
        dual();
        cmd("/effect give @p epicfight_awaken:lightning_enchant");
        cmd("/effect give @p epicfight_awaken:flame_enchant");
        // Expected damage per hit with both enchants active: 12 × 1.2 × 1.2 = 17.28.
        float damage = DAMAGE * 1.2F * 1.2F;
        LivingEntity first = dummy(2, 100);
        press("attack");
        ticksUntil(() -> first.getHealth() < 100, 15);
        // 100 − 17.28 × 0.8 − 17.28 = 68.896, so the bonus share outside thunder adds up to one
        // full hit.
        assertEquals(100 - damage * 0.8F - damage, first.getHealth(), 1e-3);
        // A burn above 190 ticks shows that the flame enchant set the target alight.
        assertTrue(first.getRemainingFireTicks() > 190);
        // Discards the first dummy so the second one is the only target.
        first.discard();
        level.setThunderLevel(1);
        player.igniteForSeconds(30);
        LivingEntity second = dummy(2, 100);
        // Lets 15 ticks pass, the same span that ticksUntil allows per hit, before tapping again.
        tick(15);
        tap("attack");
        ticksUntil(() -> second.getHealth() < 100, 15);
        // 100 − 13.824 − 2 × 17.28 = 51.616: with thunder and the player burning, the bonus share
        // doubles.
        assertEquals(100 - damage * 0.8F - 2 * damage, second.getHealth(), 1e-3);
    }

    @Test
    void hitInTheDodgeWindowIsMissedAndRefundsFivePercent() {
        dual();
        LivingEntity zombie = dummy(2, 100);
        play(STRAIGHTSWORD_DUAL_DODGE_SLASH);
        tick(1);
        // Stamina is set low so that the 5% refund (0.75) is easy to read: 5 + 0.75 = 5.75.
        patch.setStamina(5);
        // During the dodge slash, four ticks of zombie attacks must all miss.
        assertFalse(zombieHits(zombie, 4));
        assertEquals(5 + MAX * 0.05F, patch.getStamina(), 1e-4);
    }

    @Test
    void losingTheSkillRemovesBothEnchants() {
        dual();
        cmd("/effect give @p epicfight_awaken:lightning_enchant");
        cmd("/effect give @p epicfight_awaken:flame_enchant");
        // Emptying the main hand breaks the dual pairing, and one tick lets that take effect.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick(1);
        assertFalse(player.hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT));
        assertFalse(player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT));
    }
}
