/*
 * Tests the identity skill that is cast by holding both skill keys at once. Each test places
 * dummies, calls cast() to add the skill and press the keys, then advances ticks and checks the
 * result: the skill unlocks only from its own book, the strike hits the nearest targets, the view
 * widens and then resets, weak targets are finished off, and the weapon innate resource is
 * refilled. Timing comes from tick counts counted from the press in cast().
 */
package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.*;

import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.animations.AwakenSkillAnimations;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;

/** J10 Thunder Punishment: the identity skill cast by holding both skill keys. */
class ThunderPunishmentTest extends SkillTestBase {
    /** Empty hand (attack 1) on a 100-health target: (1 + 5 + 8% of 100) x 3. */
    static final float HIT = (1 + 5 + 8) * 3;

    /**
     * Adds the skill to the identity slot, presses both keys and ticks once so the cast starts.
     * Nothing here releases the keys, which the last test relies on.
     */
    static void cast() {
        cmd("/skill add identity epicfight_awaken:thunder_punishment");
        press("skill1", "skill2");
        tick(1);
    }

    @Test
    void craftedBookUnlocksItAndBothKeysStrikeNearbyEnemiesAt3_2Seconds() {
        patch.unlockSkill(rl("awaken"), rl("thunder_punishment"), false);
        // Crafting a different book must leave this skill locked, so the unlock that follows can
        // only come from its own book.
        cmd("craft epicfight:skillbook epicfight_awaken:focused_strike");
        assertFalse(patch.isSkillUnlocked(rl("awaken"), rl("thunder_punishment")));
        cmd("craft epicfight:skillbook epicfight_awaken:thunder_punishment");
        assertTrue(patch.isSkillUnlocked(rl("awaken"), rl("thunder_punishment")));
        // near and far differ only in the first argument, 5 against -17, and only near is struck,
        // so the strike's reach ends between the two.
        LivingEntity near = dummy(5, 100), far = dummy(-17, 100), attacker = dummy(2, 100);
        cast();
        assertPlaying(AwakenSkillAnimations.THUNDER_PUNISHMENT);
        // The attacker's hit misses during the cast and the player keeps 20 health. The attacker
        // is then removed, so only near and far are left when the strike lands.
        assertFalse(zombieHits(attacker, 5));
        assertEquals(20, player.getHealth());
        attacker.discard();
        // Counting the tick in cast(), 64 ticks after the press near is untouched; by tick 66 it
        // has lost exactly HIT, so 100 - 42 = 58 is left.
        tick(63);
        assertEquals(100, near.getHealth());
        tick(2);
        assertEquals(100 - HIT, near.getHealth(), 1e-3);
        assertEquals(100, far.getHealth());
        // Exactly one lightning bolt lies within half a block of near's box.
        assertEquals(1, level.getEntitiesOfClass(LightningBolt.class, near.getBoundingBox().inflate(0.5)).size());
    }

    @Test
    void viewWidenedAtTheStrikeReturnsToNormal() {
        GameRenderer renderer = Minecraft.getInstance().gameRenderer;
        int normal = Minecraft.getInstance().options.fov().get();
        cast();
        // After 86 ticks the renderer's fov is 1.75 times the option, so a setting of 70 reads
        // 122.5. One tick later it is back to the option value.
        tick(85);
        assertEquals(normal * 1.75F, renderer.fov, 1e-3);
        tick(1);
        assertEquals(normal, renderer.fov, 1e-4);
    }

    @Test
    void targetLeftAtAQuarterHealthTakesASecondHitFiveTicksLater() {
        // After the strike, weak is at 60 - 42 = 18 and strong at 70 - 42 = 28. Only weak gets the
        // follow-up hit.
        LivingEntity weak = dummy(5, 60), strong = dummy(-5, 70);
        cast();
        ticksUntil(() -> weak.getHealth() < 60, 70);
        assertEquals(60 - HIT, weak.getHealth(), 1e-3);
        assertEquals(70 - HIT, strong.getHealth(), 1e-3);
        // weak is still alive 3 ticks after the first hit and dead by 5. strong is unchanged, so
        // the second hit never reaches it.
        tick(3);
        assertTrue(weak.isAlive());
        tick(2);
        assertFalse(weak.isAlive());
        assertEquals(70 - HIT, strong.getHealth(), 1e-3);
    }

    @Test
    void onlyTheTenNearestTargetsAreStruck() {
        LivingEntity[] targets = new LivingEntity[12];
        // The offset size is 2 + i for every i, alternating sides, so index order is distance
        // order. Targets 0 to 9 at 2 to 11 are struck; 10 and 11 at 12 and 13 are not.
        for (int i = 0; i < 12; i++) targets[i] = dummy(i % 2 == 0 ? 2 + i : -2 - i, 100);
        cast();
        ticksUntil(() -> targets[0].getHealth() < 100, 70);
        for (int i = 0; i < 12; i++) assertEquals(i < 10 ? 100 - HIT : 100, targets[i].getHealth(), 1e-3, "target " + i);
    }

    @Test
    void castRefillsTheWeaponInnateSkillUnlessTheFlagIsOff() {
        // Sets Will of King's innate cost to 10 through its datapack parameters so that a refill
        // shows up. The cost is set on the shared registered skill, so the finally block puts it
        // back to 0 for later tests.
        give("epicfight_awaken:will_of_king", false);
        CompoundTag cost = new CompoundTag();
        cost.putFloat("consumption", 10);
        EFASkills.WOK_SKILL.get().loadDatapackParameters(cost);
        try {
            tick(1);
            SkillContainer innate = patch.getSkill(SkillSlots.WEAPON_INNATE);
            cmd("/skill add identity epicfight_awaken:thunder_punishment");
            // With the reset flag off, the cast leaves the innate resource at 0.
            patch.getSkill(SkillSlots.IDENTITY).getDataManager().setData(EFASkillKeys.RESET_SKILL_COOLDOWN, false);
            cast();
            assertPlaying(AwakenSkillAnimations.THUNDER_PUNISHMENT);
            assertEquals(0, innate.getResource());
            play(null);
            patch.getSkill(SkillSlots.IDENTITY).getDataManager().setData(EFASkillKeys.RESET_SKILL_COOLDOWN, true);
            // skill2 has been held since cast(), so tapping skill1 puts both keys down again. With
            // the flag on, this recast fills the resource to the 10 cost.
            tap("skill1");
            tick(1);
            assertEquals(10, innate.getResource());
        } finally {
            cost.putFloat("consumption", 0);
            EFASkills.WOK_SKILL.get().loadDatapackParameters(cost);
        }
    }
}
