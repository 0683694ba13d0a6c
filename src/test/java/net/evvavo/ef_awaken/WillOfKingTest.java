/*
 * Tests the Will of King innate skill. The innate key plays a heavy attack: double bash, dash or
 * air slash, depending on movement. skill2 with innate plays Vacuum Slice. Dodge becomes a dodge
 * slash, a guard counter or a plain step, depending on what came just before. A hit during the
 * dodge window is evaded. After each tick the tests read back stamina, granted effects,
 * COMBO_INDEX and LAST_PARRIED_TICK, damage and the playing animation. wok() equips the weapon,
 * and parry() makes the fresh parry that the dodge tests build on.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.efassets.EFASkillKeys.COMBO_INDEX;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.LAST_PARRIED_TICK;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.efassets.animations.VacuumSliceAnimations;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.gameasset.Animations;

/** J6 Will of King one-hand innate skill (WOKSkill). */
class WillOfKingTest extends SkillTestBase {
    /**
     * The base hit is 12 and full stamina is 15; the expected values below are products of these,
     * for example a quarter of 15 is 3.75.
     */
    static final float DAMAGE = 12, MAX = 15;

    static void wok() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
    }

    /** Parries a zombie's hit with a fresh guard (the parrying guard skill), then lets the guard go. */
    static void parry() {
        LivingEntity zombie = dummy(2, 100);
        cmd("/skill add guard epicfight:parrying");
        press("guard");
        tick(2);
        assertFalse(zombieHits(zombie, 4));
        // A successful parry stores 15 in LAST_PARRIED_TICK. A dodge right after this gives the
        // guard counter; 15 ticks later it gives a plain step.
        assertEquals(15, innate(LAST_PARRIED_TICK));
        cmd("release guard");
        tick(1);
    }

    static void assertNoAction() {
        // Passes when the current animation is not an action animation, and prints its registry
        // name on failure.
        assertFalse(animation().get() instanceof ActionAnimation, animation().registryName().toString());
    }

    @Test
    void heavyDoubleBashCostsAQuarterWithResistanceAndStunImmunity() {
        wok();
        LivingEntity zombie = dummy(2, 100);
        press("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DOUBLE_BASH1);
        // The heavy costs a quarter, leaving 15 x 0.75 = 11.25, and grants 40 ticks each of
        // resistance and high stun immunity.
        assertEquals(MAX * 0.75F, patch.getStamina(), 1e-4);
        assertEquals(40, effect(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(40, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        ticksUntil(() -> zombie.getHealth() < 100, 12);
        // The hit lands within 12 ticks for 12 x 1.3 = 15.6, which leaves 84.4.
        assertEquals(100 - DAMAGE * 1.3F, zombie.getHealth(), 1e-3);
        tick(10);
        // Tapping innate 10 ticks later plays the second bash and returns COMBO_INDEX to -1.
        tap("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DOUBLE_BASH2);
        assertEquals(-1, innate(COMBO_INDEX));
    }

    @Test
    void heavyBashMayEmptyStaminaButIsRefusedWhenEmpty() {
        wok();
        // Regen is held off for 100 ticks, so the stamina values below do not drift. At 0 stamina
        // the press plays nothing, grants no effect and leaves COMBO_INDEX at -1.
        patch.setStamina(0);
        patch.setStaminaRegenAwaitTicks(100);
        press("innate");
        tick(1);
        assertNoAction();
        assertEquals(-1, innate(COMBO_INDEX));
        assertTrue(player.getActiveEffects().isEmpty());
        // 2 stamina is less than the 3.75 quarter, yet the bash still plays and stamina clamps to
        // 0.
        patch.setStamina(2);
        tap("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DOUBLE_BASH1);
        assertEquals(0, patch.getStamina());
    }

    @Test
    void sprintingAndRisingPlayTheDashAndAirHeaviesForFree() {
        wok();
        // Sprinting forward turns the heavy into the dash heavy. After 40 ticks, while airborne
        // and rising at 0.4, it becomes the air heavy. Stamina is still the full 15 after both.
        press("sprint", "forward");
        press("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DASH_HEAVY);
        tick(40);
        cmd("release sprint");
        cmd("release forward");
        player.setOnGround(false);
        player.setDeltaMovement(new Vec3(0, 0.4, 0));
        tap("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_AIR_SLASH_HEAVY);
        assertEquals(MAX, patch.getStamina());
    }

    @Test
    void skillKey2CastsVacuumSliceForFortyPercentWithLightningEnchant() {
        wok();
        press("skill2", "innate");
        tick(1);
        assertPlaying(VacuumSliceAnimations.VACUUM_SLICE);
        // Vacuum Slice costs 40%, leaving 15 x 0.6 = 9, and grants 60 ticks of high stun immunity
        // and 600 of the lightning enchant.
        assertEquals(MAX * 0.6F, patch.getStamina(), 1e-4);
        assertEquals(60, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        assertEquals(600, effect(EFAMobEffects.LIGHTNING_ENCHANTMENT));
    }

    @Test
    void vacuumSliceBelowFortyPercentPlaysNothingAndCostsNothing() {
        wok();
        // 15 x 0.39 = 5.85 is just under the 6 that 40% requires, so nothing plays and nothing is
        // spent or granted.
        patch.setStamina(MAX * 0.39F);
        patch.setStaminaRegenAwaitTicks(100);
        press("skill2", "innate");
        tick(1);
        assertNoAction();
        assertEquals(MAX * 0.39F, patch.getStamina(), 1e-4);
        assertTrue(player.getActiveEffects().isEmpty());
    }

    @Test
    void lightningEnchantAddsAHitOfThreeQuartersOrAllInThunder() {
        wok();
        cmd("/effect give @p epicfight_awaken:lightning_enchant");
        // The enchanted hit is 12 x 1.2 = 14.4. The swing deals 0.9 of it (12.96) and the
        // lightning adds 0.75 of it (10.8), leaving 76.24. In thunder the added hit is the full
        // 14.4, leaving 72.64.
        float damage = DAMAGE * 1.2F;
        LivingEntity first = dummy(2, 100);
        press("attack");
        ticksUntil(() -> first.getHealth() < 100, 12);
        assertEquals(100 - damage * 0.9F - damage * 0.75F, first.getHealth(), 1e-3);
        first.discard();
        level.setThunderLevel(1);
        LivingEntity second = dummy(2, 100);
        tick(15);
        tap("attack");
        ticksUntil(() -> second.getHealth() < 100, 12);
        assertEquals(100 - damage * 0.9F - damage, second.getHealth(), 1e-3);
    }

    @Test
    void vacuumSliceHitsHarderFartherFromThePlayer() {
        wok();
        LivingEntity near = dummy(4, 100), far = dummy(13, 100);
        press("skill2", "innate");
        tick(1);
        // The lightning enchant that the slice grants is removed, so only the slice's own damage
        // counts.
        player.removeEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT);
        ticksUntil(() -> far.getHealth() < 100, 60);
        // The multiplier is 1 + 1.5 x offset / 24. At 4 that is 1.25, so 15 damage; at 13 it is
        // 1.8125, so 21.75 damage.
        assertEquals(100 - DAMAGE * (1 + 1.5F * 4 / 24), near.getHealth(), 1e-3);
        assertEquals(100 - DAMAGE * (1 + 1.5F * 13 / 24), far.getHealth(), 1e-3);
    }

    @Test
    void dodgeAfterAnAutoHitIsADodgeSlashAndInnateThenPursues() {
        wok();
        press("attack");
        // A dodge 8 ticks into the first auto gives DODGE_SLASH2, COMBO_INDEX 5, 20 ticks of stun
        // immunity and no stamina cost. Innate pressed 8 ticks later then pursues.
        tick(8);
        press("dodge");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DODGE_SLASH2);
        assertEquals(5, innate(COMBO_INDEX));
        assertEquals(20, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        assertEquals(MAX, patch.getStamina());
        tick(8);
        press("innate");
        tick(1);
        assertPlaying(STRAIGHTSWORD_DODGE_PURSUIT);
    }

    @Test
    void dodgeWithinFifteenTicksOfAParryIsTheGuardCounter() {
        wok();
        parry();
        press("dodge");
        tick(1);
        assertPlaying(STRAIGHTSWORD_GUARD_COUNTER);
        assertEquals(20, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
    }

    @Test
    void dodgeAfterTheCounterWindowIsAPlainStep() {
        wok();
        parry();
        // parry() already ticked once, so 15 more ticks close the counter window, and the dodge is
        // the plain backward step.
        tick(15);
        press("dodge");
        tick(1);
        assertPlaying(Animations.BIPED_STEP_BACKWARD);
    }

    @Test
    void guardCounterFiresWhileAHitAnimationLocksSkills() {
        // Will of King, Rage of Flame and the dual skill each consume the parry window themselves
        for (Runnable weapon : new Runnable[] {WillOfKingTest::wok, RageOfFlameTest::rof, DualSwordTest::dual}) {
            // The world is reset on each pass so the previous weapon's parry state does not carry
            // over.
            resetWorld();
            weapon.run();
            parry();
            // A hit animation plays first. The dodge still becomes the guard counter, and
            // LAST_PARRIED_TICK is 0 once the counter has used it.
            play(Animations.BIPED_HIT_SHORT);
            tick(1);
            press("dodge");
            tick(1);
            assertPlaying(STRAIGHTSWORD_GUARD_COUNTER);
            assertEquals(0, innate(LAST_PARRIED_TICK));
        }
    }

    @Test
    void hitInTheDodgeWindowIsMissedWithRefundSoundAndAfterImage() {
        wok();
        LivingEntity zombie = dummy(2, 100);
        play(STRAIGHTSWORD_DODGE_SLASH2);
        tick(1);
        patch.setStamina(5);
        patch.setStaminaRegenAwaitTicks(100);
        assertFalse(zombieHits(zombie, 4));
        assertEquals(20, player.getHealth());
        // Regen is held off, so the gain is the refund alone: 10% of 15 is 1.5, making 6.5, and
        // one tick later 11%, making 6.65.
        assertEquals(5 + MAX * 0.1F, patch.getStamina(), 1e-4);
        assertTrue(sounds().contains(SoundEvents.ENDERMAN_TELEPORT.getLocation()));
        tick(1);
        assertEquals(5 + MAX * 0.11F, patch.getStamina(), 1e-4);
        assertTrue(clientParticles().contains(ResourceLocation.fromNamespaceAndPath("epicfight", "white_afterimage")));
        // invulnerableTime is cleared so the hurt cooldown does not skip the direct generic
        // damage. That damage lands, and 6 ticks later the zombie's hit lands too, so the window
        // has closed.
        player.invulnerableTime = 0;
        assertTrue(player.hurt(level.damageSources().generic(), 4));
        tick(6);
        assertTrue(zombieHits(zombie, 4));
    }
}
