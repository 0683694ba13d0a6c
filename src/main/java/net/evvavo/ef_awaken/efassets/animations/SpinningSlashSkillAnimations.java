/*
 * Registers four Epic Fight attack animations for a spinning slash skill: a single-blade pair and
 * a dual-wield pair. In each pair, the server replaces the opener with its follow-up at a fixed
 * time. build must be called with the animation builder before any static accessor is read. It
 * assigns each field, and the chaining events read the follow-up field only when they fire, so the
 * order of assignment inside build does not matter. Each animation sets hit phases with damage,
 * impact, armor negation and stun properties, and blocks combos and skill use for a window. It
 * also attaches client events for field-of-view changes, screen shaders and flame particle trails,
 * plus a server event that spawns a vacuum slice entity when the user has the lightning
 * enchantment effect.
 */
package net.evvavo.ef_awaken.efassets.animations;

import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.combat_evolution.client.fov.CEFovManager;
import net.evvavo.combat_evolution.gameassets.animation.MultiPhaseAttackAnimation;
import net.evvavo.combat_evolution.sounds.CESounds;
import net.evvavo.ef_awaken.client.shader.effects.FlameAuraShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.ImpactBlurShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.ScreenSplitShaderManager;
import net.evvavo.ef_awaken.efassets.EFAAnimationBuilder;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
import net.evvavo.ef_awaken.sound.EFASounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

import static yesman.epicfight.gameasset.Armatures.BIPED;

/**
 * The class holds only static state. The four accessor fields stay null until build runs, so
 * anything that plays these animations must run after registration has called build.
 */
public class SpinningSlashSkillAnimations {

    /**
     * Single-blade opener. Its server event at time 0.6 switches the entity into SPINNING_SLASH_2.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_1;
    /**
     * Single-blade follow-up with two hit phases on the longer LONG2 and LONG3 colliders. In this
     * code it is only reached through the opener's chaining event.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_2;

    /**
     * Dual-wield opener whose phases hit with both hands at once. At time 0.67 the server replaces
     * it with SPINNING_SLASH_DUAL_2_STAB.
     */
    public static AnimationManager.AnimationAccessor<MultiPhaseAttackAnimation> SPINNING_SLASH_DUAL_1;
    /**
     * Dual-wield finisher: a right stab, then a left stab, then a two-handed strike, with every
     * phase tagged as a finisher.
     */
    public static AnimationManager.AnimationAccessor<MultiPhaseAttackAnimation> SPINNING_SLASH_DUAL_2_STAB;

    /**
     * Three oriented boxes swept along the blade. Epic Fight box sizes are half-extents, so a Z
     * size of 1.8 centred at -1.8 spans 0 to -3.6 from the tool joint: the box starts at the hand
     * and points down the blade.
     */
    public static final Collider LONG1 = new MultiOBBCollider(3, 0.4, 0.4, 1.8, 0.0, 0.0, -1.8);
    /**
     * Same shape as LONG1 with Z size and offset 2.4, reaching from the joint to -4.8. It is used
     * by the first single-blade follow-up phase and by both stabs of the dual finisher.
     */
    public static final Collider LONG2 = new MultiOBBCollider(3, 0.4, 0.4, 2.4, 0.0, 0.0, -2.4);
    /**
     * Longest reach, 0 to -6.0 along the joint's Z axis, used only for the final single-blade
     * phase. Reach therefore grows 3.6, 4.8, 6.0 across the single-blade combo.
     */
    public static final Collider LONG3 = new MultiOBBCollider(3, 0.4, 0.4, 3.0, 0.0, 0.0, -3.0);

    /**
     * Call this once during animation registration. Each nextAccessor call takes a path and a
     * factory lambda that builds the animation from its own accessor.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        // Ignores the incoming speed and always returns 1.0, so attack-speed changes never alter
        // how fast the dual animations play. The single-blade pair use identical inline lambdas
        // instead of this one.
        AnimationProperty.PlaybackSpeedModifier CONSTANT_SPINNING_SLASH = (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F;

        // Timings are transition 0.25, antic 0.0, pre-delay 0.33, contact 0.6 and recovery 1.0, so
        // the LONG1 hitbox on the right tool joint is live from 0.33 to 0.6. Damage is 1.25x and
        // impact 1.15x, and 50 is added to armor negation. Combos are blocked from 0 to 0.6 and
        // skills from 0 to 0.73, although the chaining event leaves this animation at 0.6.
        SPINNING_SLASH_1 = builder.nextAccessor(
                "biped/weapon/spinning_slash/spinning_slash_1",
                accessor -> new AttackAnimation(
                        0.25F, 0.0F, 0.33F, 0.6F, 1.F, LONG1, BIPED.get().toolR, accessor, BIPED
                )
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.25F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.15F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE)
                        .addProperty(
                                AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER,
                                (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F
                        )
                        .newTimePair(0.0F, 0.6F)
                        .addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false)
                        .newTimePair(0.0F, 0.73F)
                        .addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                        .addEvents(
                                AnimationEvent.InPeriodEvent.create(0.43F, 0.65F, (entitypatch, animation, params) -> {
                                    // Flame trails are drawn on each update from 0.43 to 0.65,
                                    // only while the user has the flame enchantment effect. The
                                    // window overlaps the end of contact at 0.6 and the switch
                                    // into the follow-up.
                                    if (entitypatch.getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
                                        // Trail points run from -1.8 to -2.8 along the right tool
                                        // joint's local Z axis, the outer part of the blade inside
                                        // LONG1. The other numbers match the follow-up's trails
                                        // except the first count, 15 here against 10 there.
                                        EFAAnimationBuilder.spawnParticleTrails(
                                                entitypatch, BIPED.get().toolR,
                                                new Vec3(0.0, 0.0, -1.8),
                                                new Vec3(0.0, 0.0, -2.8),
                                                ParticleTypes.FLAME, 15, 5,
                                                0.1f, 0.4f, 0.1f
                                        );
                                    }
                                }, AnimationEvent.Side.CLIENT),
                                AnimationEvent.InTimeEvent.create(0.6F, (entitypatch, animation, params) -> {
                                    // This runs only on the server and uses
                                    // playAnimationSynchronized so clients follow the switch. A
                                    // transition of 0.0 starts the follow-up at once.
                                    // SPINNING_SLASH_2 is read here when the event fires, after
                                    // build has assigned it.
                                    entitypatch.playAnimationSynchronized(SPINNING_SLASH_2, 0.0F);
                                }, AnimationEvent.Side.SERVER)
                        )
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                            // The LocalPlayer check limits view effects to this client's own
                            // player, so other entities playing the animation do not move the
                            // local camera.
                            if(entitypatch.getOriginal() instanceof LocalPlayer player){
                                // Narrows the field of view by 0.4 with duration 20 as the
                                // animation begins. The event at 0.33 resets it when the hitbox
                                // becomes live.
                                CEFovManager.setFovModifierTask(player, -0.4f, 20);
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.13F, (entitypatch, animation, params) -> {
                            // The flame aura shader starts at time 0.13 with duration 40 for the
                            // local player, whether or not the flame enchantment effect is
                            // present.
                            if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                FlameAuraShaderManager.trigger(40);
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.33F, (entitypatch, animation, params) -> {
                            // Clears the narrowing at the start of the contact window at 0.33.
                            if(entitypatch.getOriginal() instanceof LocalPlayer player){
                                CEFovManager.resetFovModifier(player);
                            }
                        }, AnimationEvent.Side.CLIENT))
        );

        // The transition is a short 0.01 because this animation is entered straight from the
        // opener. Phase one runs 0 to 0.7 with contact 0.2 to 0.6 on LONG2 at 1.75x damage and
        // 1.5x impact. Phase two starts at 0.7 with contact 0.73 to 1.0 on LONG3 at 2.5x damage
        // and 2x impact, recovery at 2.5, and an end of Float.MAX_VALUE so it stays the active
        // phase to the finish. Combos stay blocked until 2.75 and skills until 2.5.
        SPINNING_SLASH_2 = builder.nextAccessor(
                "biped/weapon/spinning_slash/spinning_slash_2",
                accessor -> new AttackAnimation(
                        0.01F, accessor, BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F, 0.2F, 0.6F, 0.7F, 0.7F, BIPED.get().toolR, LONG2)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.75F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE),
                        new AttackAnimation.Phase(0.7F, 0.0F, 0.73F, 1.0F, 2.5F, Float.MAX_VALUE, BIPED.get().toolR, LONG3)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE)
                )
                        .addProperty(
                                AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER,
                                (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F
                        )
                        .newTimePair(0.0F, 2.75F)
                        .addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false)
                        .newTimePair(0.0f, 2.5f)
                        .addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                        .addEvents(
                                //爆炎粒子
                                AnimationEvent.InPeriodEvent.create(0.2F, 0.6F, (entitypatch, animation, params) -> {
                                    // Flame trails for the first contact window, 0.2 to 0.6, only
                                    // while the flame enchantment effect is active.
                                    if (entitypatch.getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
                                        EFAAnimationBuilder.spawnParticleTrails(
                                                entitypatch, BIPED.get().toolR,
                                                new Vec3(0.0, 0.0, -1.8),   // local offset start
                                                new Vec3(0.0, 0.0, -2.8),   // local offset end
                                                ParticleTypes.FLAME,
                                                10, 5,
                                                0.1f, 0.4f, 0.1f
                                        );
                                    }
                                }, AnimationEvent.Side.CLIENT),
                                AnimationEvent.InPeriodEvent.create(0.73F, 1.0F, (entitypatch, animation, params) -> {
                                    // Covers the second contact window, 0.73 to 1.0. This event
                                    // has no effect check, so the trail appears whenever the
                                    // animation plays.
                                    EFAAnimationBuilder.spawnParticleTrails(
                                            entitypatch, BIPED.get().toolR,
                                            new Vec3(0.0, 0.0, -1.8),   // local offset start
                                            new Vec3(0.0, 0.0, -2.8),   // local offset end
                                            ParticleTypes.FLAME,
                                            10, 5,
                                            0.1f, 0.4f, 0.1f
                                    );
                                }, AnimationEvent.Side.CLIENT),

                                AnimationEvent.InTimeEvent.create(0.2f, (entitypatch, animation, params) -> {
                                    // Widens the local field of view by 0.4 with duration 20 as
                                    // the first contact begins, after the opener narrowed it and
                                    // reset it at 0.33.
                                    if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                        CEFovManager.setFovModifierTask(player, 0.4f, 20);
                                    }
                                }, AnimationEvent.Side.CLIENT),

                                AnimationEvent.InTimeEvent.create(0.73f, (entitypatch, animation, params) -> {
                                    // Widens further, to 0.8, as the second and longest-reach
                                    // contact starts at 0.73.
                                    if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                        CEFovManager.setFovModifierTask(player, 0.8f, 20);
                                    }
                                }, AnimationEvent.Side.CLIENT)
                        )
        );

        // Each pair of phases gives the main hand on the right tool joint and the off hand on the
        // left the same timings, so both blades hit together. The first pair has contact 0.2 to
        // 0.4 at 0.5x damage; the second starts at 0.4 with contact 0.4 to 0.67 at 0.7x.
        // ValueModifier.setter fixes armor negation at 80 instead of adding to it, and every phase
        // is a finisher with HOLD stun. The off-hand phases set a silent swing sound, leaving the
        // audible swing to the main hand. Combos are blocked until 0.67 and skills until 1.0. For
        // the whole animation, hits taken by the user resolve as MISSED unless their damage source
        // carries the bypasses-invulnerability tag.
        SPINNING_SLASH_DUAL_1 = builder.nextAccessor(
                "biped/weapon/spinning_slash/spinning_slash_dual_1",
                accessor -> new MultiPhaseAttackAnimation(
                        0.25F, accessor, BIPED,
                        new AttackAnimation.Phase(0.0F, 0.4F, 0.2F, 0.4F, 0.4F, 0.4F, InteractionHand.MAIN_HAND, BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.25F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.HOLD),
                        new AttackAnimation.Phase(0.0F, 0.4F, 0.2F, 0.4F, 0.4F, 0.4F, InteractionHand.OFF_HAND, BIPED.get().toolL, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, CESounds.SILENCE.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.25F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.HOLD),
                        new AttackAnimation.Phase(0.4F, 0.4F, 0.4F, 0.67F, 1.4F, Float.MAX_VALUE, InteractionHand.MAIN_HAND, BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_2.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.7F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.75F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.HOLD),
                        new AttackAnimation.Phase(0.4F, 0.4F, 0.4F, 0.67F, 1.4F, Float.MAX_VALUE, InteractionHand.OFF_HAND, BIPED.get().toolL, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, CESounds.SILENCE.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.7F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(0.75F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.HOLD)
                )
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, CONSTANT_SPINNING_SLASH)
                        .newTimePair(0.0F, 0.67F)
                        .addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false)
                        .newTimePair(0.0F, 1.0F)
                        .addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addState(EntityState.ATTACK_RESULT, damageSource ->
                                damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY) ? AttackResult.ResultType.SUCCESS
                                        : AttackResult.ResultType.MISSED
                        )
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.67F, (entitypatch, animation, params) -> {
                                    // Server-side switch into the stab at the end of the second
                                    // contact window, 0.67, with no transition time. This is the
                                    // same moment the combo block ends.
                                    entitypatch.playAnimationSynchronized(SPINNING_SLASH_DUAL_2_STAB, 0.0F);
                                }, AnimationEvent.Side.SERVER)
                        )
                        .addEvents(AnimationEvent.InTimeEvent.create(0.5F, (entitypatch, animation, params) -> {
                            // At 0.5, midway through the second contact window, the local player's
                            // view is reset and both the screen split and impact blur shaders
                            // fire.
                            if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                CEFovManager.resetFovModifier(player);
                                ScreenSplitShaderManager.trigger(1.0F,20, 86);
                                ImpactBlurShaderManager.trigger(6.0f,20);
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.5F, (entityPatch, animation, params) -> {
                            // Runs on the server so the spawned entity exists in the world rather
                            // than only on one client. It is created only when the user has the
                            // lightning enchantment effect, at the same time the client shaders
                            // fire.
                            if(entityPatch.getOriginal().hasEffect(EFAMobEffects.LIGHTNING_ENCHANTMENT)){
                                Level level = entityPatch.getOriginal().level();
                                level.addFreshEntity(new VacuumSliceEntity(entityPatch, level));
                            }
                        }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                            // Narrows the local view by 0.5 with duration 20 as the animation
                            // begins, deeper than the single-blade opener's 0.4. The events at 0.5
                            // reset it.
                            if(entitypatch.getOriginal() instanceof LocalPlayer player){
                                CEFovManager.setFovModifierTask(player, -0.5f, 20);
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.5F, (entitypatch, animation, params) -> {
                            if(entitypatch.getOriginal() instanceof LocalPlayer player){
                                CEFovManager.resetFovModifier(player);
                            }
                        }, AnimationEvent.Side.CLIENT))
        );

        // There are four phases. A right stab runs from 0 to 0.5 with contact 0.1 to 0.3, and a
        // left stab from 0.3 to 0.66 with contact 0.33 to 0.46, both on LONG2 at 1.5x damage and
        // 3x impact. A main-hand phase from 0.5 and an off-hand phase from 0.66 then share contact
        // 0.83 to 0.93 at 1.75x damage with the blade rush finisher hit sound. Every phase fixes
        // armor negation at 80 and is tagged as a finisher. Combos stay blocked until 1.5 and
        // skills until 1.06, and incoming hits miss for the whole animation unless they bypass
        // invulnerability.
        SPINNING_SLASH_DUAL_2_STAB = builder.nextAccessor(
                "biped/weapon/spinning_slash/spinning_slash_dual_2_stab",
                accessor -> new MultiPhaseAttackAnimation(
                        0.25F, accessor, BIPED,
                        new AttackAnimation.Phase(0.0F, 0.46F, 0.1F, 0.3F, 0.3F, 0.5F, BIPED.get().toolR, LONG2)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(3F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG),
                        new AttackAnimation.Phase(0.3F, 0.46F, 0.33F, 0.46F, 0.46F, 0.66F, BIPED.get().toolL, LONG2)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(3F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG),
                        new AttackAnimation.Phase(0.5F, 0.46F, 0.83F, 0.93F, 1.5F, Float.MAX_VALUE, InteractionHand.MAIN_HAND, BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH_SHARP.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLADE_RUSH_FINISHER.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.75F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG),
                        new AttackAnimation.Phase(0.66F, 0.46F, 0.83F, 0.93F, 1.5F, Float.MAX_VALUE, InteractionHand.OFF_HAND, BIPED.get().toolL, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH_SHARP.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLADE_RUSH_FINISHER.get())
                                .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.FINISHER))
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.75F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2F))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.setter(80.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                )
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, CONSTANT_SPINNING_SLASH)
                        .newTimePair(0.0F, 1.5F)
                        .addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false)
                        .newTimePair(0.0F, 1.06F)
                        .addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addState(EntityState.ATTACK_RESULT, damageSource ->
                                damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY) ? AttackResult.ResultType.SUCCESS
                                        : AttackResult.ResultType.MISSED
                        )
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.1F, 0.3F, (entitypatch, animation, params) -> {
                            // Right-blade flame trail for the first stab's contact window, 0.1 to
                            // 0.3. These dual trails pass 0.1 as the middle float, where the
                            // single-blade trails pass 0.4.
                            if (entitypatch.getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
                                EFAAnimationBuilder.spawnParticleTrails(
                                        entitypatch, BIPED.get().toolR,
                                        new Vec3(0.0, 0.0, -1.8),
                                        new Vec3(0.0, 0.0, -2.8),
                                        ParticleTypes.FLAME,
                                        15, 5,
                                        0.1f, 0.1f, 0.1f
                                );
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.33F, 0.46F, (entitypatch, animation, params) -> {
                            // Same trail on the left tool joint, for the second stab's contact
                            // window, 0.33 to 0.46.
                            if (entitypatch.getOriginal().hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)) {
                                EFAAnimationBuilder.spawnParticleTrails(
                                        entitypatch, BIPED.get().toolL,
                                        new Vec3(0.0, 0.0, -1.8),
                                        new Vec3(0.0, 0.0, -2.8),
                                        ParticleTypes.FLAME,
                                        15, 5,
                                        0.1f, 0.1f, 0.1f
                                );
                            }
                        }, AnimationEvent.Side.CLIENT))
                        .addEvents(
                                AnimationEvent.InTimeEvent.create(0.1f, (entitypatch, animation, params) -> {
                                    // At the first stab's contact, widens the local view by 0.4.
                                    if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                        CEFovManager.setFovModifierTask(player, 0.4f, 20);
                                        // Only with the flame enchantment effect, the flame aura
                                        // shader starts with duration 20, half the opener's 40.
                                        if(player.hasEffect(EFAMobEffects.FLAME_ENCHANTMENT)){
                                            FlameAuraShaderManager.trigger(20);
                                        }
                                    }
                                }, AnimationEvent.Side.CLIENT),

                                AnimationEvent.InTimeEvent.create(0.33f, (entitypatch, animation, params) -> {
                                    // Widens the view to 0.8 as the left stab's contact starts at
                                    // 0.33.
                                    if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                        CEFovManager.setFovModifierTask(player, 0.8f, 20);
                                    }
                                }, AnimationEvent.Side.CLIENT),

                                AnimationEvent.InTimeEvent.create(0.83f, (entitypatch, animation, params) -> {
                                    // Resets the view as the final two-handed contact begins at
                                    // 0.83.
                                    if (entitypatch.getOriginal() instanceof LocalPlayer player) {
                                        CEFovManager.resetFovModifier(player);
                                    }
                                }, AnimationEvent.Side.CLIENT)
                        )
        );
    }
}
