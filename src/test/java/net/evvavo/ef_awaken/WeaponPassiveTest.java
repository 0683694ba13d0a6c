/*
 * Tests the weapon passive shared by Will of King and Rage of Flame. The auto combo wraps from its
 * last swing back to the second. Parries build up in PARRY_COUNT and clear 60 ticks after the last
 * one or once a guard counter spends them. The swing sound and trail change with the lightning or
 * flame enchant effect. Every test first equips the weapon with give and one tick, and then reads
 * the counter, the played animations, the recorded sounds or the renderer's trail list.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.DarkNightPursuitersTest.*;
import static net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WRPassiveSkill;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.SkillSlots;

/** J9 the Will of King / Rage of Flame weapon passive. */
class WeaponPassiveTest extends GameTestBase {

    /**
     * Reads the parry counter kept in the data manager of the weapon-passive slot.
     */
    private static int parries() {
        return patch.getSkill(SkillSlots.WEAPON_PASSIVE).getDataManager().getDataValue(EFASkillKeys.PARRY_COUNT);
    }

    /**
     * The optional effect lasts 10 seconds. Sounds are cleared before the attack, so the list
     * returned holds only this swing's sounds.
     */
    private static List<ResourceLocation> swing(String effect) {
        if (effect != null) cmd("/effect give @p epicfight_awaken:" + effect + " 10");
        level.playedSounds.clear();
        act("attack");
        return sounds();
    }

    @Test
    void sixthAutoLoopsBackToTheSecond() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        List<AssetAccessor<?>> played = new ArrayList<>();
        // Seven attacks play AUTO1 to AUTO6, and the seventh is AUTO2 rather than AUTO1.
        for (int i = 0; i < 7; i++) played.add(act("attack"));
        assertEquals(List.of(STRAIGHTSWORD_AUTO1, STRAIGHTSWORD_AUTO2, STRAIGHTSWORD_AUTO3, STRAIGHTSWORD_AUTO4, STRAIGHTSWORD_AUTO5,
                STRAIGHTSWORD_AUTO6, STRAIGHTSWORD_AUTO2), played);
    }

    @Test
    void parriesStackAndClearSixtyTicksAfterTheLast() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        LivingEntity zombie = zombie(1.5, 500);
        // The count is still 3 after 59 idle ticks and drops to 0 at tick 60.
        for (int i = 0; i < 3; i++) parry(zombie);
        assertEquals(3, parries());
        tick(59);
        assertEquals(3, parries());
        tick(1);
        assertEquals(0, parries());
    }

    @Test
    void guardCounterHitsHarderPerParryThenSpendsThem() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        LivingEntity zombie = zombie(1.5, 500);
        for (int i = 0; i < 3; i++) parry(zombie);
        play(STRAIGHTSWORD_GUARD_COUNTER);
        tick(14);
        // Counter damage is 12 x 1.5 x 1.6 = 28.8, which leaves 471.2. The count still reads 3 on
        // that tick and is spent one tick later.
        assertEquals(500 - 12 * 1.5F * 1.6F, zombie.getHealth(), 1e-3);
        assertEquals(3, parries());
        tick(1);
        assertEquals(0, parries());
    }

    @Test
    void swingSoundBecomesSlashWithLightningAndFirechargeWithFlame() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        // A plain swing whooshes. The lightning enchant replaces the whoosh with SLASH_1. Effects
        // are cleared before the flame swing so the lightning does not carry over, and Will of
        // King still whooshes with flame; only Rage of Flame swings with the firecharge sound.
        assertTrue(swing(null).contains(EpicFightSounds.WHOOSH.get().getLocation()));
        List<ResourceLocation> lightning = swing("lightning_enchant");
        assertTrue(lightning.contains(id(EFASounds.SLASH_1)), lightning.toString());
        assertFalse(lightning.contains(EpicFightSounds.WHOOSH.get().getLocation()));
        player.removeAllEffects();
        assertTrue(swing("flame_enchant").contains(EpicFightSounds.WHOOSH.get().getLocation()));
        give("epicfight_awaken:rage_of_flame", false);
        tick(1);
        assertTrue(swing(null).contains(SoundEvents.FIRECHARGE_USE.getLocation()));
    }

    @Test
    void lightningRecoloursTheWillOfKingTrail() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        List<TrailInfo> trails = RenderEngine.getInstance().trails;
        // The trail list is shared by RenderEngine, so it is cleared before each swing to make
        // index 0 this swing's trail.
        trails.clear();
        swing(null);
        // The plain trail's b is 1.0. With lightning, the texture becomes TRAIL_PATH and the
        // colour becomes 250, 245, 95 out of 255 (about 0.98, 0.96, 0.37) with fadeTime 1.
        assertEquals(1.0F, trails.get(0).b());
        trails.clear();
        swing("lightning_enchant");
        TrailInfo trail = trails.get(0);
        assertEquals(WRPassiveSkill.TRAIL_PATH, trail.texture());
        assertArrayEquals(new float[] {250 / 255F, 245 / 255F, 95 / 255F, 1.0F}, new float[] {trail.r(), trail.g(), trail.b(), trail.fadeTime()}, 1e-4F);
        // The trail texture must exist on the classpath under the epicfight_awaken assets.
        assertNotNull(getClass().getResource("/assets/epicfight_awaken/" + trail.texture().getPath()));
    }

    @Test
    void fifthParryCounterSwingsWithSlash2OverTheEnchant() {
        give("epicfight_awaken:will_of_king", false);
        tick(1);
        cmd("/effect give @p epicfight_awaken:lightning_enchant 10");
        LivingEntity zombie = zombie(1.5, 500);
        for (int i = 0; i < 5; i++) parry(zombie);
        level.playedSounds.clear();
        play(STRAIGHTSWORD_GUARD_COUNTER);
        // After five parries, the counter's sound 8 ticks in is SLASH_2, not the SLASH_1 that the
        // lightning enchant would give a normal swing.
        tick(8);
        assertTrue(sounds().contains(id(EFASounds.SLASH_2)), sounds().toString());
        assertFalse(sounds().contains(id(EFASounds.SLASH_1)));
    }

    @Test
    void dualFifthAutoLoopsBackToTheSecond() {
        give("epicfight_awaken:will_of_king", false);
        give("epicfight_awaken:rage_of_flame", true);
        tick(1);
        // When dual wielding, the fifth auto is DUAL_AUTO5 and the sixth wraps to DUAL_AUTO2, one
        // step shorter than the one-hand loop.
        for (int i = 0; i < 4; i++) act("attack");
        assertSame(STRAIGHTSWORD_DUAL_AUTO5, act("attack"));
        assertSame(STRAIGHTSWORD_DUAL_AUTO2, act("attack"));
    }
}
