/*
 * Builds the straight sword attack animations and keeps them in public static accessors. build
 * registers each move under PATH through the builder. Moves that chain into dodge attacks go
 * through auto, which adds a CAN_DODGE_ATTACK window after their last hit. The bashes build their
 * phases through kb, which adds a knock-back vector and a damage multiplier. Every move plays on
 * the BIPED armature, and the moves with two cuts pass two phases that share a split time. The
 * accessors are written only by build, so it must run before any of them is read.
 */
package net.evvavo.ef_awaken.efassets.animations;

import java.util.function.Function;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec2;
import net.evvavo.ef_awaken.efassets.EFAEntityState;
import net.evvavo.ef_awaken.efassets.animation.EFAKnockBackAttackAnimation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.damagesource.StunType;

import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.L;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.MAX;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.R;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.clipEnd;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.groundSlam;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.ph;
import static yesman.epicfight.gameasset.Armatures.BIPED;

/**
 * Straight sword set of Will of King / Rage of Flame: the one-hand, heavy and dual combos, the dash and
 * air attacks (light for the presets, heavy for the innate skills), the bashes (knock-back), the guard
 * counter and the dodge slashes and pursuits. Phases as in DarkNightPursuitersAnimations.ph.
 * The skills read two windows:
 * - CAN_DODGE_ATTACK (a dodge press becomes a dodge slash; innate after a dodge slash becomes the
 *   pursuit): every auto of the three combos, the guard counter and the dodge slashes/pursuits, from
 *   their last hit to the end of their clip.
 * - CAN_DODGE_DAMAGE (hits taken are dodged): the evasive opening of the guard counter and the dodge
 *   slashes/pursuits.
 * Fields stay null until build has run.
 */
public class StraightSwordAnimations {
    /**
     * Every combo accessor is filled through auto, so each combo step carries the dodge-attack
     * window. The light dash and air accessors below are built with nextAccessor directly and get
     * no such window.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO1, STRAIGHTSWORD_AUTO2, STRAIGHTSWORD_AUTO3, STRAIGHTSWORD_AUTO4, STRAIGHTSWORD_AUTO5, STRAIGHTSWORD_AUTO6;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO1, STRAIGHTSWORD_HEAVY_AUTO2, STRAIGHTSWORD_HEAVY_AUTO3, STRAIGHTSWORD_HEAVY_AUTO4, STRAIGHTSWORD_HEAVY_AUTO5;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DUAL_AUTO1, STRAIGHTSWORD_DUAL_AUTO2, STRAIGHTSWORD_DUAL_AUTO3, STRAIGHTSWORD_DUAL_AUTO4, STRAIGHTSWORD_DUAL_AUTO5;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DASH_LIGHT, STRAIGHTSWORD_AIR_SLASH_LIGHT, STRAIGHTSWORD_DUAL_DASH_LIGHT, STRAIGHTSWORD_DUAL_AIR_SLASH_LIGHT;
    public static AnimationManager.AnimationAccessor<StaticAnimation> STRAIGHTSWORD_BLOCK;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AIR_SLASH_HEAVY, STRAIGHTSWORD_DASH_HEAVY, STRAIGHTSWORD_DUAL_AIR_SLASH_HEAVY, STRAIGHTSWORD_DUAL_DASH_HEAVY;
    /**
     * These are typed as EFAKnockBackAttackAnimation because their phases come from kb, whose
     * KnockBackPhase carries the push and lift.
     */
    public static AnimationManager.AnimationAccessor<EFAKnockBackAttackAnimation> STRAIGHTSWORD_DOUBLE_BASH1, STRAIGHTSWORD_DOUBLE_BASH2, STRAIGHTSWORD_SWEEP_BASH1, STRAIGHTSWORD_SWEEP_BASH2, STRAIGHTSWORD_DUAL_BASH1, STRAIGHTSWORD_DUAL_BASH2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_GUARD_COUNTER;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DODGE_SLASH1, STRAIGHTSWORD_DODGE_SLASH2, STRAIGHTSWORD_DODGE_PURSUIT, STRAIGHTSWORD_DUAL_DODGE_SLASH, STRAIGHTSWORD_DUAL_DODGE_PURSUIT;

    /**
     * Prefix for every key built here. auto adds it too, so the name "auto1" becomes
     * "biped/weapon/straight_sword/auto1".
     */
    private static final String PATH = "biped/weapon/straight_sword/";

    /**
     * Must run with the builder before any field is used. auto and kb are helpers for the calls in
     * this method only.
     */
    public static void build(AnimationManager.AnimationBuilder b) {
        // One-hand combo (Will of King); AUTO6 ends in a two-cut finisher.
        STRAIGHTSWORD_AUTO1 = auto(b, "auto1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.45F, MAX, R, 0.9F)));
        STRAIGHTSWORD_AUTO2 = auto(b, "auto2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.5F, MAX, R, 0.9F)));
        STRAIGHTSWORD_AUTO3 = auto(b, "auto3", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.35F, 0.55F, MAX, R, 1.0F)));
        STRAIGHTSWORD_AUTO4 = auto(b, "auto4", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.5F, MAX, R, 1.0F)));
        STRAIGHTSWORD_AUTO5 = auto(b, "auto5", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.4F, 0.6F, MAX, R, 1.1F)));
        // Two phases share the split at 0.35F. The LONG stun is added to the second ph call only,
        // so only the finishing cut applies it. auto opens the dodge-attack window at that second
        // phase's contact, not the first.
        STRAIGHTSWORD_AUTO6 = auto(b, "auto6", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 1.0F), ph(0.35F, 0.45F, 0.65F, 0.9F, MAX, R, 1.4F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // Heavy combo (Rage of Flame): slower and harder.
        STRAIGHTSWORD_HEAVY_AUTO1 = auto(b, "heavy_auto1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.25F, 0.45F, 0.7F, MAX, R, 1.2F)));
        STRAIGHTSWORD_HEAVY_AUTO2 = auto(b, "heavy_auto2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.25F, 0.45F, 0.75F, MAX, R, 1.2F)));
        STRAIGHTSWORD_HEAVY_AUTO3 = auto(b, "heavy_auto3", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.3F, 0.5F, 0.8F, MAX, R, 1.3F)));
        STRAIGHTSWORD_HEAVY_AUTO4 = auto(b, "heavy_auto4", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.25F, 0.45F, 0.75F, MAX, R, 1.3F)));
        STRAIGHTSWORD_HEAVY_AUTO5 = auto(b, "heavy_auto5", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.4F, 0.45F, 0.45F, R, 1.2F), ph(0.45F, 0.55F, 0.8F, 1.1F, MAX, R, 1.8F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // Dual combo (two longswords): the hands alternate.
        STRAIGHTSWORD_DUAL_AUTO1 = auto(b, "dual_auto1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.45F, MAX, R, 0.8F)));
        STRAIGHTSWORD_DUAL_AUTO2 = auto(b, "dual_auto2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.45F, MAX, L, 0.8F)));
        // The two phases name R and then L, so each cut belongs to a different hand. The next step
        // reverses the order to L then R.
        STRAIGHTSWORD_DUAL_AUTO3 = auto(b, "dual_auto3", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.1F, 0.25F, 0.3F, 0.3F, R, 0.7F), ph(0.3F, 0.3F, 0.45F, 0.6F, MAX, L, 0.7F)));
        STRAIGHTSWORD_DUAL_AUTO4 = auto(b, "dual_auto4", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, L, 0.8F), ph(0.35F, 0.35F, 0.5F, 0.65F, MAX, R, 0.8F)));
        STRAIGHTSWORD_DUAL_AUTO5 = auto(b, "dual_auto5", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.0F), ph(0.4F, 0.45F, 0.65F, 0.9F, MAX, L, 1.3F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // Built without auto, so a dodge press during these light moves is not turned into a dodge
        // slash.
        STRAIGHTSWORD_DASH_LIGHT = b.nextAccessor(PATH + "dash_light", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.35F, 0.55F, MAX, R, 1.0F)));
        STRAIGHTSWORD_AIR_SLASH_LIGHT = b.nextAccessor(PATH + "air_slash_light", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.4F, 0.6F, MAX, R, 1.0F)));
        STRAIGHTSWORD_DUAL_DASH_LIGHT = b.nextAccessor(PATH + "dual_dash_light", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.3F, 0.3F, R, 0.8F), ph(0.3F, 0.3F, 0.45F, 0.6F, MAX, L, 0.8F)));
        STRAIGHTSWORD_DUAL_AIR_SLASH_LIGHT = b.nextAccessor(PATH + "dual_air_slash_light", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.35F, 0.35F, R, 0.8F), ph(0.35F, 0.35F, 0.5F, 0.7F, MAX, L, 0.8F)));
        // A looping static pose (the true flag) with a 0.25F transition and no attack phases.
        STRAIGHTSWORD_BLOCK = b.nextAccessor(PATH + "block", a -> new StaticAnimation(0.25F, true, a, BIPED));

        // Innate heavy moves: plunges that crack the ground, dashing cuts, and bashes that knock the
        // target back (push, lift).
        STRAIGHTSWORD_AIR_SLASH_HEAVY = b.nextAccessor(PATH + "air_slash_heavy", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.3F, 0.55F, 0.9F, MAX, R, 1.8F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.KNOCKDOWN))
                .addEvents(groundSlam(0.55F)));
        // The LONG stun sits on the one phase, so it covers the whole move.
        STRAIGHTSWORD_DASH_HEAVY = b.nextAccessor(PATH + "dash_heavy", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.25F, 0.45F, 0.8F, MAX, R, 1.6F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // Here addProperty is called on the animation rather than on one phase, so KNOCKDOWN
        // covers both cuts. The single-hand plunge above sets it on its only phase instead. Both
        // plunges add the groundSlam event at 0.55F.
        STRAIGHTSWORD_DUAL_AIR_SLASH_HEAVY = b.nextAccessor(PATH + "dual_air_slash_heavy", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.3F, 0.5F, 0.5F, 0.5F, R, 1.3F), ph(0.5F, 0.5F, 0.6F, 1.0F, MAX, L, 1.3F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.KNOCKDOWN)
                .addEvents(groundSlam(0.55F)));
        STRAIGHTSWORD_DUAL_DASH_HEAVY = b.nextAccessor(PATH + "dual_dash_heavy", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.3F), ph(0.4F, 0.4F, 0.55F, 0.85F, MAX, L, 1.3F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG));
        // kb turns push 0.8 and lift 0.2 into a knock-back of Vec2(0.8, 0.2), and 1.3F into a 1.3×
        // damage multiplier.
        STRAIGHTSWORD_DOUBLE_BASH1 = b.nextAccessor(PATH + "double_bash1", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED, kb(0, 0.25F, 0.45F, 0.75F, MAX, R, 1.3F, 0.8F, 0.2F)));
        STRAIGHTSWORD_DOUBLE_BASH2 = b.nextAccessor(PATH + "double_bash2", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED,
                kb(0, 0.3F, 0.5F, 0.9F, MAX, R, 1.6F, 1.5F, 0.4F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // The first sweep pushes harder than the first double bash (1.0 against 0.8) but lifts
        // less (0.1 against 0.2).
        STRAIGHTSWORD_SWEEP_BASH1 = b.nextAccessor(PATH + "sweep_bash1", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED, kb(0, 0.25F, 0.5F, 0.8F, MAX, R, 1.3F, 1.0F, 0.1F)));
        STRAIGHTSWORD_SWEEP_BASH2 = b.nextAccessor(PATH + "sweep_bash2", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED,
                kb(0, 0.3F, 0.55F, 0.95F, MAX, R, 1.7F, 1.8F, 0.5F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // The first kb phase ends at 0.4F, where the second begins. The left-hand hit pushes a
        // little further (0.8 against 0.6) and lifts twice as high.
        STRAIGHTSWORD_DUAL_BASH1 = b.nextAccessor(PATH + "dual_bash1", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED,
                kb(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.0F, 0.6F, 0.1F), kb(0.4F, 0.4F, 0.55F, 0.8F, MAX, L, 1.0F, 0.8F, 0.2F)));
        // Only the second, left-hand kb call gets the LONG stun. Its push of 2.0 is the largest of
        // the bashes.
        STRAIGHTSWORD_DUAL_BASH2 = b.nextAccessor(PATH + "dual_bash2", a -> new EFAKnockBackAttackAnimation(0.1F, a, BIPED,
                kb(0, 0.25F, 0.45F, 0.5F, 0.5F, R, 1.2F, 0.8F, 0.2F),
                kb(0.5F, 0.5F, 0.7F, 1.0F, MAX, L, 1.5F, 2.0F, 0.6F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));

        // Guard counter and dodge moves: an evasive opening, then the cut.
        STRAIGHTSWORD_GUARD_COUNTER = auto(b, "guard_counter", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.4F, 0.7F, MAX, R, 1.5F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        STRAIGHTSWORD_DODGE_SLASH1 = auto(b, "dodge_slash1", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.25F, 0.4F, 0.6F, MAX, R, 1.1F))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        STRAIGHTSWORD_DODGE_SLASH2 = auto(b, "dodge_slash2", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.2F, 0.35F, 0.55F, MAX, R, 1.1F))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        // The pursuit's evasive window closes at 0.2F, earlier than the 0.3F of the dodge slashes.
        // The dual pursuit below does the same.
        STRAIGHTSWORD_DODGE_PURSUIT = auto(b, "dodge_pursuit", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.4F, 0.7F, MAX, R, 1.5F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG))
                .newTimePair(0, 0.2F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        STRAIGHTSWORD_DUAL_DODGE_SLASH = auto(b, "dual_dodge_slash", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.25F, 0.35F, 0.35F, 0.35F, R, 0.9F), ph(0.35F, 0.35F, 0.45F, 0.65F, MAX, L, 0.9F))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        STRAIGHTSWORD_DUAL_DODGE_PURSUIT = auto(b, "dual_dodge_pursuit", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.2F), ph(0.4F, 0.4F, 0.55F, 0.85F, MAX, L, 1.4F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG))
                .newTimePair(0, 0.2F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
    }

    /**
     * An attack after whose last hit a dodge press turns into a dodge attack (CAN_DODGE_ATTACK to the
     * end of its clip).
     */
    private static <T extends AttackAnimation> AnimationManager.AnimationAccessor<T> auto(AnimationManager.AnimationBuilder b, String name, Function<AnimationManager.AnimationAccessor<T>, T> factory) {
        // The factory is applied inside the builder's lambda, so the window is added to each
        // animation as it is built.
        return b.nextAccessor(PATH + name, a -> {
            T animation = factory.apply(a);
            // It reads the last entry of phases, so on two-phase moves only the final cut's
            // contact opens the window. The window runs to the time clipEnd returns for that
            // animation.
            return animation.newTimePair(animation.phases[animation.phases.length - 1].contact, clipEnd(animation)).addState(EFAEntityState.CAN_DODGE_ATTACK, true);
        });
    }

    /**
     * A bash of the blade in that hand: a damaged target is pushed away by push and lifted by lift
     * (its motion is set).
     */
    private static AttackAnimation.Phase kb(float start, float preDelay, float contact, float recovery, float end, InteractionHand hand, float damage, float push, float lift) {
        // A hand equal to R uses toolR, and any other hand uses toolL. The damage argument becomes
        // a multiplier, so 1.6F deals 1.6× the base damage.
        return new EFAKnockBackAttackAnimation.KnockBackPhase(new Vec2(push, lift), true, start, preDelay, preDelay, contact, recovery, end, hand, hand == R ? BIPED.get().toolR : BIPED.get().toolL, null)
                .addProperty(AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
    }
}
