/*
 * Exercises each passive skill by placing it in the first passive slot with a command and
 * inspecting that slot's skill data, player attributes, health and stamina. Damage reaches the
 * player through direct hurt calls or a posted LivingDamageEvent.Pre, and reaches targets through
 * the patch's own attack, so hits do not wait for animation timing. Focused Strike's parameters
 * are overwritten on the shared skill object, so the cap test restores the default 6-stack,
 * 120-tick, 0.05 parameters in a finally block.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.efassets.EFASkillKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Supplier;

import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;

/** J11 passives: Focused Strike, Indestructible, Revitalize, Rhythmic Endurance, Vulnerability Strike, Unyielding Will. */
class PassivesTest extends SkillTestBase {

    static void equip(String skill) {
        cmd("/skill add passive1 epicfight_awaken:" + skill);
    }

    static <T> T data(Supplier<SkillDataKey<T>> key) {
        // Reads from the first passive slot, where equip put the skill.
        return patch.getSkill(SkillSlots.PASSIVE1).getDataManager().getDataValue(key);
    }

    /** Epic Fight's attack of the player's main hand on the target; returns the damage it took. */
    static float strike(LivingEntity target) {
        float health = target.getHealth();
        // A direct patch attack using the first auto swing's damage source; no animation has to
        // play for it to hit.
        patch.attack(patch.getDamageSource(StraightSwordAnimations.STRAIGHTSWORD_AUTO1, InteractionHand.MAIN_HAND), target, InteractionHand.MAIN_HAND);
        return health - target.getHealth();
    }

    static float focused(int maxStack, int duration, float bonus) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("max_stack", maxStack);
        tag.putInt("duration", duration);
        tag.putFloat("bonus", bonus);
        // Replaces the parameters on the registered skill instance, which every later test shares.
        EFASkills.FOCUSED_STRIKE.get().loadDatapackParameters(tag);
        return bonus;
    }

    @Test
    void focusedStrikeStacksOnAHitAndSpeedsAttacks() {
        equip("focused_strike");
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        LivingEntity zombie = dummy(2, 100);
        press("attack");
        // The first swing must land within 12 ticks.
        ticksUntil(() -> zombie.getHealth() < 100, 12);
        assertEquals(1, data(FOCUSED_STRIKE_STACK));
        // One below the 120-tick default duration, since one tick has already counted down after
        // the hit.
        assertEquals(119, data(FOCUSED_STRIKE_TIME));
        // One stack at the 0.05 default bonus gives 1.6 × 1.05 = 1.68.
        assertEquals(1.6 * 1.05, patch.getAttackSpeed(InteractionHand.MAIN_HAND), 1e-4);
    }

    @Test
    void focusedStrikeCapsAtTheDatapackMaxAndLosesAStackPerDuration() {
        equip("focused_strike");
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        LivingEntity zombie = dummy(2, 100);
        float bonus = focused(3, 10, 0.1F);
        try {
            // Five hits against a cap of 3 leave 3 stacks, so speed is 1.6 × 1.3 = 2.08.
            for (int i = 0; i < 5; i++) strike(zombie);
            assertEquals(3, data(FOCUSED_STRIKE_STACK));
            assertEquals(1.6 * (1 + bonus * 3), patch.getAttackSpeed(InteractionHand.MAIN_HAND), 1e-4);
            // The stacks hold through 10 ticks and drop by one on the 11th; the timer then
            // restarts at the 10-tick duration.
            tick(10);
            assertEquals(3, data(FOCUSED_STRIKE_STACK));
            tick(1);
            assertEquals(2, data(FOCUSED_STRIKE_STACK));
            assertEquals(10, data(FOCUSED_STRIKE_TIME));
        } finally {
            focused(6, 120, 0.05F);
        }
    }

    @Test
    void focusedStrikeStacksSpeedUpALongswordSwing() {
        equip("focused_strike");
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        // Baseline swing progress before any stacks exist.
        float plain = swingTick();
        LivingEntity zombie = dummy(2, 100);
        // Six hits reach the default cap of 6, so the swing should advance 1 + 0.05 × 6 = 1.3
        // times as far.
        for (int i = 0; i < 6; i++) strike(zombie);
        assertEquals(plain * (1 + 0.05F * 6), swingTick(), 1e-4);
    }

    /** Time Will of King's first swing has played after its first tick. */
    static float swingTick() {
        play(StraightSwordAnimations.STRAIGHTSWORD_AUTO1);
        tick(1);
        return patch.getAnimator().getPlayerFor(null).getElapsedTime();
    }

    @Test
    void indestructibleGrantsAbsorptionByHealthBandAndTakesItBackOnRemoval() {
        equip("indestructible");
        LivingEntity zombie = dummy(2, 100);
        // A 4-damage hit leaves 16 health, and the skill grants 2 + 20 × 0.05 = 3 absorption.
        zombieHits(zombie, 4);
        assertEquals(2 + 20 * 0.05F, player.getAbsorptionAmount(), 1e-4);
        // The 10-damage hit spends the 3 absorption first and then takes 7 health, leaving 9; the
        // next band grants 4 + 20 × 0.1 = 6.
        zombieHits(zombie, 10);
        assertEquals(9, player.getHealth(), 1e-4);
        assertEquals(4 + 20 * 0.1F, player.getAbsorptionAmount(), 1e-4);
        // Emptying the slot must remove the granted absorption at once.
        patch.getSkill(SkillSlots.PASSIVE1).setSkill(null);
        assertEquals(0, player.getAbsorptionAmount(), 1e-4);
    }

    @Test
    void revitalizeWhileStunnedGivesStunImmunityAndRegenAndResistanceOnGuardBreak() {
        equip("revitalize");
        patch.setStamina(5);
        // Regeneration is paused so that only the skill changes stamina.
        patch.setStaminaRegenAwaitTicks(100);
        tick(1);
        // Without a stun, the skill gives no immunity and no stamina.
        assertEquals(-1, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        assertEquals(5, patch.getStamina());
        // A short stun gives 20 ticks of stun immunity and 15 × 0.01 = 0.15 stamina.
        patch.applyStun(StunType.SHORT);
        tick(1);
        assertEquals(20, effect(CEMobEffects.HIGH_STUN_IMMUNITY));
        assertEquals(5 + 15 * 0.01F, patch.getStamina(), 1e-4);
        assertEquals(-1, effect(MobEffects.DAMAGE_RESISTANCE));
        // A neutralize stun additionally gives resistance at amplifier 2.
        patch.applyStun(StunType.NEUTRALIZE);
        tick(1);
        assertEquals(2, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
    }

    @Test
    void rhythmicEnduranceRestoresTenPercentOnAGuardAndTwentyOnAParry() {
        equip("rhythmic_endurance");
        // Replaces the reset's default guard with parrying.
        cmd("/skill add guard epicfight:parrying");
        LivingEntity zombie = dummy(2, 100);
        patch.setStamina(10);
        patch.setStaminaRegenAwaitTicks(1000);
        // Without guarding, the hit lands and stamina stays at 10.
        assertTrue(zombieHits(zombie, 4));
        assertEquals(10, patch.getStamina());
        press("guard");
        // After holding guard for 10 ticks, the hit is guarded: it costs 2 stamina and the skill
        // restores 1.5, for 9.5, and the data flag is true for a plain guard.
        tick(10);
        assertFalse(zombieHits(zombie, 4));
        assertEquals(10 - 2 + 1.5F, patch.getStamina(), 1e-4);
        assertTrue(data(RHYTHMIC_ENDURANCE_TYPE));
        // A fresh guard press one tick before the hit is a parry, restoring 3 instead; the flag
        // turns false.
        cmd("release guard");
        tick(1);
        press("guard");
        tick(1);
        assertFalse(zombieHits(zombie, 4));
        assertEquals(9.5F + 3, patch.getStamina(), 1e-4);
        assertFalse(data(RHYTHMIC_ENDURANCE_TYPE));
    }

    @Test
    void vulnerabilityStrikeHitsAStunnedTargetThirtyPercentHarder() {
        equip("vulnerability_strike");
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        // Both zombies stand at (0,0,2), but strike hits each one directly.
        LivingEntity steady = dummy(2, 100), stunned = dummy(2, 100);
        EpicFightCapabilities.getEntityPatch(stunned, LivingEntityPatch.class).applyStun(StunType.LONG);
        assertEquals(12, strike(steady), 1e-4);
        // The stunned target takes 12 × 1.3 = 15.6 instead of 12.
        assertEquals(12 * 1.3F, strike(stunned), 1e-4);
    }

    @Test
    void unyieldingWillSurvivesALethalHitAtOneHealth() {
        equip("unyielding_will");
        // A lethal 50-damage hit still lands (hurt returns true) but leaves 1 health and starts a
        // 1200-tick cooldown.
        assertTrue(zombieHits(dummy(2, 100), 50));
        assertEquals(1, player.getHealth());
        assertEquals(1200, data(UNYIELDING_WILL_TIME));
    }

    @Test
    void unyieldingWillCountsAbsorptionAndWaits1200TicksToRearm() {
        equip("unyielding_will");
        player.setAbsorptionAmount(4);
        // Health and absorption total 20 + 4 = 24, so the hit is cut to 23, leaving 1.
        assertEquals(23, damageTaken(50));
        // While the cooldown runs, the full 50 passes.
        assertEquals(50, damageTaken(50));
        // At 1199 ticks the skill is still disarmed; one more tick rearms it.
        tick(1199);
        assertEquals(50, damageTaken(50));
        tick(1);
        assertEquals(23, damageTaken(50));
    }

    /** Damage the game would apply to the player after LivingDamageEvent.Pre (ForgeEvent's PLAYER_DAMAGE_EVENT). */
    static float damageTaken(float amount) {
        // Only posts the event and returns its new damage; hurt is never called.
        return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(player, level.damageSources().generic(), amount)).getNewDamage();
    }
}
