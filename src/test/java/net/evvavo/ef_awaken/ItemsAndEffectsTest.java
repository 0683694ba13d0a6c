/*
 * Checks the mod's weapons, creative tab, mob effects and item renderers through the shared
 * fixture. Items are given by command, and the test ticks once so the Epic Fight patch recomputes
 * the holding capability. It then compares attributes, style, weapon skills and first auto attack
 * against fixed expectations. The creative tab test maps each displayed stack to a skill id when
 * it is a skill book and to its item id otherwise, then checks names against the bundled
 * en_us.json. Effect stacking is checked by timing /effect durations in ticks, and the renderers
 * are driven with synthetic joint poses.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.efassets.EFASkills.*;
import static org.junit.jupiter.api.Assertions.*;
import static yesman.epicfight.world.capabilities.item.CapabilityItem.Styles.*;

import java.io.InputStreamReader;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import net.evvavo.ef_awaken.efassets.animations.BloodBladeAnimations;
import net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.item.EFACreativeTabs;
import net.evvavo.ef_awaken.item.EFAItems;
import net.evvavo.ef_awaken.item.renderer.RenderBloodBlade;
import net.evvavo.ef_awaken.item.renderer.RenderWillOfKing;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.item.SkillBookItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** J2 weapons, J3 creative tab, J4 mob effects, J16 blood blade and the patched item renderers. */
class ItemsAndEffectsTest extends GameTestBase {

    /**
     * Reads the player's attributes, which include the held weapon's modifiers, with a 1e-6
     * tolerance.
     */
    private static void assertStats(double damage, double speed) {
        assertEquals(damage, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(speed, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
    }

    private static void assertWeapon(CapabilityItem.Style style, Skill innate, Skill passive, AnimationAccessor<?> firstAuto) {
        // One tick lets the patch pick up the newly given item before its capability and weapon
        // skills are read.
        tick(1);
        CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        assertEquals(style, cap.getStyle(patch));
        assertSame(innate, patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
        assertSame(passive, patch.getSkill(SkillSlots.WEAPON_PASSIVE).getSkill());
        // Compared by identity, so the preset must hand out the registered accessor itself.
        assertSame(firstAuto, cap.getAutoAttackMotion(patch).get(0));
    }

    @Test
    void willOfKingHasTierStatsAndItsPreset() {
        give("epicfight_awaken:will_of_king", false);
        assertStats(12, 1.6);
        assertEquals(Integer.MAX_VALUE, player.getMainHandItem().getMaxDamage());
        assertWeapon(ONE_HAND, WOK_SKILL.get(), WOK_PASSIVE_SKILL.get(), StraightSwordAnimations.STRAIGHTSWORD_AUTO1);
        // The preset's auto-attack combo has exactly eight motions.
        assertEquals(8, patch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(patch).size());
        // A press followed by one tick must already show the first straight-sword swing on the
        // server patch.
        press("attack");
        tick(1);
        assertSame(StraightSwordAnimations.STRAIGHTSWORD_AUTO1, animation());
    }

    @Test
    void stylesAndInnateSkillsFollowTheOffhand() {
        give("epicfight_awaken:darknight_pursuiters", false);
        assertStats(9, 2.0);
        // A single dagger-style weapon in the main hand is one-handed with no innate skill; the
        // offhand copy switches the style to two-handed and enables the dual innate skill and dual
        // combo.
        assertWeapon(ONE_HAND, null, DARKNIGHT_PURSUITERS_PASSIVE.get(), Animations.DAGGER_AUTO1);
        give("epicfight_awaken:darknight_pursuiters", true);
        assertWeapon(TWO_HAND, DARKNIGHT_PURSUITERS.get(), DARKNIGHT_PURSUITERS_PASSIVE.get(), DarkNightPursuitersAnimations.DP_AUTO_1);
        give("epicfight_awaken:will_of_king", false);
        give("epicfight_awaken:rage_of_flame", true);
        // A mixed pair takes the dual innate skill and dual combo, while the passive still comes
        // from the main-hand Will of King.
        assertWeapon(TWO_HAND, WR_SKILL.get(), WOK_PASSIVE_SKILL.get(), StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO1);
        give("epicfight_awaken:rage_of_flame", false);
        // The off hand is emptied directly so that Rage of Flame is checked alone: one-handed with
        // its own innate skill, passive and heavy combo.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertWeapon(ONE_HAND, ROF_SKILL.get(), ROF_PASSIVE_SKILL.get(), StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO1);
    }

    @Test
    void creativeTabListsWeaponsAndEssences() throws Exception {
        // The tab must be the same object the mod registered under its "efa_items" id.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(rl("efa_items"));
        assertSame(EFACreativeTabs.CREATIVE_TAB.get(), tab);
        // the five items, then the skill books of the skills that name the tab
        assertEquals(List.of("darknight_pursuiters", "will_of_king", "rage_of_flame", "bleak_ender_essence", "ender_essence",
                "thunder_punishment", "indestructible", "focused_strike", "rhythmic_endurance", "vulnerability_strike", "revitalize",
                "unyielding_will"), tab.getDisplayItems().stream().map(s -> SkillBookItem.getContainSkill(s)
                .map(h -> h.value().getRegistryName()).orElse(BuiltInRegistries.ITEM.getKey(s.getItem())).getPath()).toList());
        assertSame(EFAItems.DARKNIGHT_PURSUITERS.get(), tab.getIconItem().getItem());
        // Loads the lang file from the test classpath, so the resource must be packaged there.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("assets/epicfight_awaken/lang/en_us.json"))).getAsJsonObject();
        assertEquals(lang.get("creativetab.epicfight_awaken.efa_items").getAsString(), tab.getDisplayName().getString());
        // Every item id in the mod's namespace must have a translation key of the form
        // item.epicfight_awaken.<path>.
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(EFAwaken.MOD_ID))
                .forEach(id -> assertTrue(lang.has("item.epicfight_awaken." + id.getPath()), id.toString()));
    }

    @Test
    void innateSkillTooltipsReadEveryLineFromTheLangFile() {
        // The four hand setups are paired daggers, Will of King alone, Rage of Flame alone, and
        // Will of King with Rage of Flame.
        for (String[] hands : new String[][] {{"darknight_pursuiters", "darknight_pursuiters"}, {"will_of_king", null}, {"rage_of_flame", null}, {"will_of_king", "rage_of_flame"}}) {
            give("epicfight_awaken:" + hands[0], false);
            if (hands[1] != null) give("epicfight_awaken:" + hands[1], true);
            tick(1);
            String tooltip = cmd("tooltip");
            // More than ten lines, and no leftover "epicfight_awaken." text, which would be an
            // untranslated key shown raw.
            assertTrue(tooltip.lines().count() > 10 && !tooltip.contains("epicfight_awaken.") && !tooltip.contains("error"), tooltip);
            // The off hand is emptied for the next setup; the next give replaces the main hand.
            player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    void enchantEffectsScaleAttackDamageWhileActive() {
        give("epicfight_awaken:will_of_king", false);
        // The duration is given in seconds, so this effect lasts 20 ticks and raises attack damage
        // by a factor of 1.2.
        cmd("/effect give @p epicfight_awaken:flame_enchant 1");
        assertStats(12 * 1.2, 1.6);
        cmd("/effect give @p epicfight_awaken:lightning_enchant 2");
        cmd("/effect give @p epicfight_awaken:curse_of_night 2");
        // The two enchants multiply: 12 × 1.2 × 1.2 = 17.28, while the curse leaves both
        // attributes alone.
        assertStats(12 * 1.2 * 1.2, 1.6);
        assertTrue(player.hasEffect(EFAMobEffects.CURSE_OF_NIGHT));
        // After 21 ticks the 20-tick flame enchant has ended, leaving only lightning: 14.4.
        tick(21);
        assertFalse(player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT));
        assertStats(12 * 1.2, 1.6);
        // 41 ticks in all outlasts the 40-tick effects, so damage returns to the base 12.
        tick(20);
        assertTrue(player.getActiveEffects().isEmpty());
        assertStats(12, 1.6);
        assertEquals(0xFF1010, EFAMobEffects.CURSE_OF_NIGHT.get().getColor());
    }

    @Test
    void bloodBladeIsASheathedLongswordWithItsItemRenderers() {
        give("epicfight_awaken:blood_blade", false);
        assertStats(12, 1.6);
        // The blood blade is two-handed with no weapon skills, and its first auto attack is the
        // sheathed phase-one swing.
        assertWeapon(TWO_HAND, null, null, BloodBladeAnimations.PHASE1_SHEATH_AUTO1);
        tick(1);
        // One more tick settles the living motion into the sheathed idle.
        assertSame(BloodBladeAnimations.SHEATH_IDLE, animation());
        RenderEngine engine = RenderEngine.getInstance();
        // Items without a patched renderer get null from the engine.
        assertNull(engine.getItemRenderer(new ItemStack(EFAItems.RAGE_OF_FLAME.get())));
        PoseStack poseStack = new PoseStack();
        // Each of the 32 joint poses is shifted up by its index, so renderers reading different
        // joints get distinct transforms.
        OpenMatrix4f[] poses = new OpenMatrix4f[32];
        for (int i = 0; i < poses.length; i++) {
            poses[i] = new OpenMatrix4f();
            poses[i].translate(0, i, 0);
        }
        for (var item : List.of(EFAItems.BLOOD_BLADE, EFAItems.WILL_OF_KING)) {
            ItemStack stack = new ItemStack(item.get());
            RenderItemBase renderer = engine.getItemRenderer(stack);
            assertEquals(item == EFAItems.BLOOD_BLADE ? RenderBloodBlade.class : RenderWillOfKing.class, renderer.getClass());
            for (InteractionHand hand : InteractionHand.values()) {
                // Both hands are rendered for each item, on the client patch.
                renderer.renderItemInHand(stack, clientPatch(), hand, poses, null, poseStack, 0, 0);
            }
        }
        // The stack must end at identity, meaning every push made by the renderers was popped.
        assertEquals(new Matrix4f(), poseStack.last().pose());
    }
}
