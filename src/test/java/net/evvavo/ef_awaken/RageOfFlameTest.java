/*
 * Drives Rage of Flame's innate skill through key presses on the shared fixture and checks the
 * animation that plays, stamina against a 15 maximum, effect durations and damage to dummy
 * zombies. The flame enchant test compares target health after the first auto hit, with the player
 * first not burning and then on fire. tap re-presses keys that earlier presses left held down.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.efassets.EFASkillKeys.COMBO_INDEX;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** J7 Rage of Flame one-hand innate skill (ROFSkill). */
class RageOfFlameTest extends SkillTestBase {
    /**
     * Base attack damage of the weapon and the player's full stamina.
     */
    static final float DAMAGE = 12, MAX = 15;

    static void rof() {
        give("epicfight_awaken:rage_of_flame", false);
        tick(1);
    }

    @Test
    void sweepBashCostsAQuarterWithResistanceAndStunImmunity() {
        rof();
        press("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_SWEEP_BASH1);
        // The sweep bash leaves 75% of 15, that is 11.25 stamina.
        assertEquals(MAX * 0.75F, patch.getStamina(), 1e-4);
        assertEquals(40, effect(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(40, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
    }

    @Test
    void spinningSlashNeedsHalfTheStaminaAndGivesFlameEnchant() {
        rof();
        // 49% is just under the half the spinning slash needs, so the skill is refused and stamina
        // stays put.
        patch.setStamina(MAX * 0.49F);
        patch.setStaminaRegenAwaitTicks(100);
        press("skill2", "innate");
        tick(1);
        assertEquals(-1, innate(COMBO_INDEX));
        assertEquals(MAX * 0.49F, patch.getStamina(), 1e-4);
        patch.setStamina(MAX);
        // The innate key is still down from the refused attempt, so it must be released before a
        // new press counts.
        tap("innate");
        tick(1);
        assertPlaying(SpinningSlashSkillAnimations.SPINNING_SLASH_1);
        assertEquals(MAX * 0.5F, patch.getStamina(), 1e-4);
        assertEquals(20, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        assertEquals(600, effect(EFAMobEffects.FLAME_ENCHANTMENT));
    }

    @Test
    void flameEnchantIgnitesAndAddsAHitOfThreeQuartersOrAllWhenBurning() {
        rof();
        cmd("/effect give @p epicfight_awaken:flame_enchant");
        // The enchant multiplies the base damage by 1.2, giving 14.4.
        float damage = DAMAGE * 1.2F;
        LivingEntity first = dummy(2, 100);
        press("attack");
        ticksUntil(() -> first.getHealth() < 100, 15);
        // The target loses one 1.2× hit plus an extra hit of three quarters of the enchanted
        // damage.
        assertEquals(100 - damage * 1.2F - damage * 0.75F, first.getHealth(), 1e-3);
        assertTrue(first.getRemainingFireTicks() > 190, "fire " + first.getRemainingFireTicks());
        first.discard();
        // With the player burning, the extra hit becomes the full enchanted damage.
        player.igniteForSeconds(30);
        LivingEntity second = dummy(2, 100);
        tick(15);
        tap("attack");
        ticksUntil(() -> second.getHealth() < 100, 15);
        assertEquals(100 - damage * 1.2F - damage, second.getHealth(), 1e-3);
    }

    @Test
    void dodgeAfterAnAutoHitIsADodgeSlashAndASecondDodgePursues() {
        rof();
        press("attack");
        tick(10);
        // A dodge 10 ticks into the first auto attack becomes the dodge slash, with 20 ticks of
        // stun immunity.
        press("dodge");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DODGE_SLASH2);
        assertEquals(20, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        tick(8);
        // A second, fresh dodge press soon after turns into the pursuit and clears the combo index
        // to -1.
        tap("dodge");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DODGE_PURSUIT);
        assertEquals(-1, innate(COMBO_INDEX));
    }
}
