/*
 * Defines Epic Fight weapon capability presets for four weapons and adds them to Epic Fight's
 * preset registry under the "epicfight_awaken" namespace. registerWithEpicFight hooks register
 * onto the weapon-capability-preset registry event, and register then stores each preset function
 * under its own id. Each preset is a Function from Item to a WeaponCapability builder. For every
 * entity, its style provider chooses ONE_HAND or TWO_HAND from what the hands hold, and that style
 * picks which combo, innate skill and living-motion animations apply. The DP collider is the only
 * static object shared outside a preset's lambda, and only the dark night preset uses it.
 */
package net.evvavo.ef_awaken.efassets;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.evvavo.ef_awaken.efassets.animations.BloodBladeAnimations;
import net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;

import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.registry.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.registry.entries.EpicFightParticles;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

/**
 * Holds only static presets and registration hooks and keeps no per-instance state, so it is used
 * through the class and never instantiated.
 */
public class EFAWeaponPreset {
    /**
     * Must run before Epic Fight fires its weapon capability preset registry event; otherwise
     * register is never called and none of the four ids below resolve to a preset.
     */
    public static void registerWithEpicFight() {
        EpicFightEventHooks.Registry.WEAPON_CAPABILITY_PRESET.registerEvent(EFAWeaponPreset::register, "epicfight_awaken");
    }

    /**
     * One collider instance built once at class load and handed to every builder the
     * DARKNIGHT_PURSUITERS function creates, so all items using that preset share this same
     * object.
     */
    public static final Collider DP = new MultiOBBCollider(3, 0.4, 0.4, 0.8, 0, 0, -0.6D);

    /**
     * The lambda body runs each time the function is applied, not at class load, so the EFASkills,
     * sound and particle get() lookups happen then and each call yields a fresh builder.
     */
    public static final Function<Item, ? extends CapabilityItem.Builder<?>> DARKNIGHT_PURSUITERS = (item) -> WeaponCapability.builder().category(CapabilityItem.WeaponCategories.SWORD)
            .styleProvider((entitypatch) -> {
                // The style depends only on the off-hand item: TWO_HAND when its passive skill is
                // the same object as this preset's passive, compared by identity.
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                // Example: two of these weapons held, one in each hand, means the off-hand passive
                // matches, so TWO_HAND is chosen and the six-entry dual combo applies; a plain
                // sword in the off hand gives ONE_HAND and the dagger combo.
                if (offCapability.getPassiveSkill() == EFASkills.DARKNIGHT_PURSUITERS_PASSIVE.get()) {
                    return CapabilityItem.Styles.TWO_HAND;
                }
                return CapabilityItem.Styles.ONE_HAND;
            })
            .collider(DP)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .swingSound(EpicFightSounds.WHOOSH.get())
            .hitParticle(EpicFightParticles.HIT_BLADE.get())
            .canBePlacedOffhand(true)

            .weaponCombinationPredicator((entitypatch -> {
                // Uses the same test as the style provider above, so the off hand counts as a
                // valid combination exactly when TWO_HAND is chosen; change both together or they
                // will disagree.
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                return offCapability.getPassiveSkill() == EFASkills.DARKNIGHT_PURSUITERS_PASSIVE.get();
            }))

            .newStyleCombo(CapabilityItem.Styles.ONE_HAND,
                    Animations.DAGGER_AUTO1,
                    Animations.DAGGER_AUTO2,
                    Animations.DAGGER_AUTO3,
                    Animations.DAGGER_DASH,
                    Animations.DAGGER_AIR_SLASH
            )
            .newStyleCombo(CapabilityItem.Styles.TWO_HAND,
                    DarkNightPursuitersAnimations.DP_AUTO_1,
                    DarkNightPursuitersAnimations.DP_AUTO_2,
                    DarkNightPursuitersAnimations.DP_AUTO_3,
                    DarkNightPursuitersAnimations.DP_AUTO_4,
                    DarkNightPursuitersAnimations.DP_DASH,
                    DarkNightPursuitersAnimations.DP_AIR_ATTACK
            )
            .passiveSkill(EFASkills.DARKNIGHT_PURSUITERS_PASSIVE.get())
            .innateSkill(CapabilityItem.Styles.TWO_HAND, (itemstack) -> EFASkills.DARKNIGHT_PURSUITERS.get())
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, DarkNightPursuitersAnimations.DP_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, Animations.BIPED_HOLD_DUAL_WEAPON)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, Animations.BIPED_HOLD_DUAL_WEAPON);

    /**
     * Longsword-category preset whose style turns on whether both hands hold the same weapon
     * category, with separate combos, innate skills and motions for each style.
     */
    public static final Function<Item, ? extends CapabilityItem.Builder<?>> WILL_OF_KING = (item) -> WeaponCapability.builder().category(CapabilityItem.WeaponCategories.LONGSWORD)
            .styleProvider((entitypatch) -> {
                CapabilityItem mainCapability = entitypatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                // Example: longsword-category items in both hands give equal categories and
                // TWO_HAND with WR_SKILL; a shield in the off hand gives unequal categories, so
                // ONE_HAND with WOK_SKILL.
                if (mainCapability.getWeaponCategory() == offCapability.getWeaponCategory()) {
                    return CapabilityItem.Styles.TWO_HAND;
                }
                return CapabilityItem.Styles.ONE_HAND;
            })
            .collider(EFAColliderPreset.LONGSWORD)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .swingSound(EpicFightSounds.WHOOSH.get())
            .hitParticle(EpicFightParticles.HIT_BLADE.get())
            .canBePlacedOffhand(true)
            .weaponCombinationPredicator((entitypatch -> {
                CapabilityItem mainCapability = entitypatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                // Looser than the style provider: an off-hand shield also passes here, yet the
                // style stays ONE_HAND, so a shield pairing keeps the one-hand combo and
                // STRAIGHTSWORD_BLOCK guard.
                return mainCapability.getWeaponCategory() == offCapability.getWeaponCategory() || offCapability.getWeaponCategory() == CapabilityItem.WeaponCategories.SHIELD;
            }))

            .newStyleCombo(CapabilityItem.Styles.ONE_HAND,
                    StraightSwordAnimations.STRAIGHTSWORD_AUTO1,
                    StraightSwordAnimations.STRAIGHTSWORD_AUTO2,
                    StraightSwordAnimations.STRAIGHTSWORD_AUTO3,
                    StraightSwordAnimations.STRAIGHTSWORD_AUTO4,

                    StraightSwordAnimations.STRAIGHTSWORD_AUTO5,
                    StraightSwordAnimations.STRAIGHTSWORD_AUTO6,

                    StraightSwordAnimations.STRAIGHTSWORD_DASH_LIGHT,
                    StraightSwordAnimations.STRAIGHTSWORD_AIR_SLASH_LIGHT
            )
            .newStyleCombo(CapabilityItem.Styles.TWO_HAND,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO1,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO2,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO3,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO4,

                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO5,

                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_DASH_LIGHT,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AIR_SLASH_LIGHT
            )
            .passiveSkill(EFASkills.WOK_PASSIVE_SKILL.get())
            .innateSkill(CapabilityItem.Styles.ONE_HAND, (itemstack) -> EFASkills.WOK_SKILL.get())
            .innateSkill(CapabilityItem.Styles.TWO_HAND, (itemstack) -> EFASkills.WR_SKILL.get())
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.BLOCK, StraightSwordAnimations.STRAIGHTSWORD_BLOCK)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.RUN, Animations.BIPED_RUN_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.KNEEL, Animations.BIPED_HOLD_DUAL_WEAPON)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SNEAK, Animations.BIPED_HOLD_DUAL_WEAPON)

            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.SWORD_DUAL_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, Animations.BIPED_HOLD_DUAL_WEAPON)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, Animations.BIPED_HOLD_DUAL_WEAPON);

    /**
     * Uses the same hand rules, collider, two-hand combo, WR_SKILL and motion set as WILL_OF_KING;
     * it differs only in the heavy one-hand autos and the ROF passive and one-hand innate skill.
     */
    public static final Function<Item, ? extends CapabilityItem.Builder<?>> RAGE_OF_FLAME = (item) -> WeaponCapability.builder().category(CapabilityItem.WeaponCategories.LONGSWORD)
            .styleProvider((entitypatch) -> {
                CapabilityItem mainCapability = entitypatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                // Same category-equality rule as WILL_OF_KING: matching main-hand and off-hand
                // categories select TWO_HAND, any other pairing selects ONE_HAND.
                if (mainCapability.getWeaponCategory() == offCapability.getWeaponCategory()) {
                    return CapabilityItem.Styles.TWO_HAND;
                }
                return CapabilityItem.Styles.ONE_HAND;
            })
            .collider(EFAColliderPreset.LONGSWORD)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .swingSound(EpicFightSounds.WHOOSH.get())
            .hitParticle(EpicFightParticles.HIT_BLADE.get())
            .canBePlacedOffhand(true)
            .weaponCombinationPredicator((entitypatch -> {
                CapabilityItem mainCapability = entitypatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                CapabilityItem offCapability = entitypatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
                // As in WILL_OF_KING, a shield also counts as a valid off-hand pairing while the
                // style above still resolves to ONE_HAND for it.
                return mainCapability.getWeaponCategory() == offCapability.getWeaponCategory() || offCapability.getWeaponCategory() == CapabilityItem.WeaponCategories.SHIELD;
            }))

            .newStyleCombo(CapabilityItem.Styles.ONE_HAND,
                    StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO1,
                    StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO2,
                    StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO3,
                    StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO4,

                    StraightSwordAnimations.STRAIGHTSWORD_HEAVY_AUTO5,

                    StraightSwordAnimations.STRAIGHTSWORD_DASH_LIGHT,
                    StraightSwordAnimations.STRAIGHTSWORD_AIR_SLASH_LIGHT
            )
            .newStyleCombo(CapabilityItem.Styles.TWO_HAND,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO1,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO2,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO3,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO4,

                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AUTO5,

                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_DASH_LIGHT,
                    StraightSwordAnimations.STRAIGHTSWORD_DUAL_AIR_SLASH_LIGHT
            )
            .passiveSkill(EFASkills.ROF_PASSIVE_SKILL.get())
            .innateSkill(CapabilityItem.Styles.ONE_HAND, (itemstack) -> EFASkills.ROF_SKILL.get())
            .innateSkill(CapabilityItem.Styles.TWO_HAND, (itemstack) -> EFASkills.WR_SKILL.get())
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.BLOCK, StraightSwordAnimations.STRAIGHTSWORD_BLOCK)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.RUN, Animations.BIPED_RUN_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.KNEEL, Animations.BIPED_HOLD_DUAL_WEAPON)
            .livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SNEAK, Animations.BIPED_HOLD_DUAL_WEAPON)

            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.SWORD_DUAL_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_LONGSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, Animations.BIPED_HOLD_DUAL_WEAPON)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, Animations.BIPED_HOLD_DUAL_WEAPON);

    /**
     * Sheathed-blade preset that ignores what the hands hold: the style is fixed and no off-hand
     * pairing is accepted.
     */
    public static final Function<Item, ? extends CapabilityItem.Builder<?>> BLOOD_BLADE = (item) -> WeaponCapability.builder().category(CapabilityItem.WeaponCategories.LONGSWORD)
            .styleProvider((entitypatch) -> {
                // The style is constant, so only TWO_HAND combo and motion entries are defined
                // below; ONE_HAND entries added here would never be selected.
                return CapabilityItem.Styles.TWO_HAND;
            })
            .collider(EFAColliderPreset.LONGSWORD)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .swingSound(EpicFightSounds.WHOOSH.get())
            .hitParticle(EpicFightParticles.HIT_BLADE.get())
            .canBePlacedOffhand(true)
            .weaponCombinationPredicator((entitypatch -> {
                // Always false, so no off-hand item ever counts as combined with this weapon,
                // whatever the off hand holds.
                return false;
            }))

            .newStyleCombo(CapabilityItem.Styles.TWO_HAND,

                    BloodBladeAnimations.PHASE1_SHEATH_AUTO1,
                    BloodBladeAnimations.PHASE1_SHEATH_AUTO2,

                    StraightSwordAnimations.STRAIGHTSWORD_DASH_LIGHT,
                    StraightSwordAnimations.STRAIGHTSWORD_AIR_SLASH_LIGHT
            )

            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, StraightSwordAnimations.STRAIGHTSWORD_BLOCK)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, BloodBladeAnimations.SHEATH_IDLE)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, BloodBladeAnimations.SHEATH_WALK)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, BloodBladeAnimations.SHEATH_RUN)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, BloodBladeAnimations.SHEATH_IDLE)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, BloodBladeAnimations.SHEATH_IDLE);

    /**
     * Called by Epic Fight with the registry event once registerWithEpicFight has hooked it in. It
     * stores the Function objects themselves, not built capabilities, so each item's builder is
     * created later when a preset is applied to that item.
     */
    public static void register(WeaponCapabilityPresetRegistryEvent event) {
        // The namespace here matches the string passed in registerWithEpicFight; each path is the
        // id a weapon uses to select its preset.
        event.getTypeEntry().put(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "darknight_pursuiters"), DARKNIGHT_PURSUITERS);
        event.getTypeEntry().put(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "will_of_king"), WILL_OF_KING);
        event.getTypeEntry().put(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "rage_of_flame"), RAGE_OF_FLAME);
        event.getTypeEntry().put(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "blood_blade"), BLOOD_BLADE);
    }
}
