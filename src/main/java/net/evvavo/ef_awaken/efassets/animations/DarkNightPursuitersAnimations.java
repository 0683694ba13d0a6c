package net.evvavo.ef_awaken.efassets.animations;

import java.util.function.Function;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.evvavo.ef_awaken.client.particle.ParticleSlashPresets;
import net.evvavo.ef_awaken.client.particle.ground_slam.GroundSlamOptions;
import net.evvavo.ef_awaken.efassets.EFAEntityState;
import net.evvavo.ef_awaken.efassets.animation.EFADodgeAnimation;
import net.evvavo.ef_awaken.entity.projectile.hook.GrapplingHook;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrow;
import net.evvavo.ef_awaken.sound.EFASounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.damagesource.StunType;

import static yesman.epicfight.gameasset.Armatures.BIPED;

/**
 * The Dark Night Pursuiters (two blades) combo and every animation DarkNightPursuitersSkill plays.
 * Hands: MAIN_HAND swings on toolR, OFF_HAND on toolL, each with its blade's own collider. Times are
 * seconds; a phase is (start, hit from, hit to, combos/skills free from, end).
 * The skill's branches read these windows:
 * - CAN_USE_SHADOW_STEP (skill key 1 + innate turns into SHADOW_STEP): every pursuiter attack from its
 *   first hit to the end of its clip, except the phantom dance, whose evasion is its own.
 * - CAN_BLOCK_DAMAGE: Night Fall's guard stance before its slash (0 to 0.45).
 * - CAN_DODGE_DAMAGE: the evasive openings of Dusk Reaver 1/2, Shadow Pursuit, the guard counter and the
 *   whole i-frame window of SHADOW_STEP.
 * Fields stay null until build has run.
 */
public class DarkNightPursuitersAnimations {
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_AUTO_1, DP_AUTO_2, DP_AUTO_3, DP_AUTO_4, DP_DASH, DP_AIR_ATTACK;
    public static AnimationManager.AnimationAccessor<StaticAnimation> DP_GUARD;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_HEAVY_AUTO_1, DP_HEAVY_AUTO_2, DP_HEAVY_AUTO_3, DP_HEAVY_AUTO_4;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_NIGHT_FALL, DP_DUSK_REAVER_1, DP_DUSK_REAVER_2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_PHANTOM_DANCE_START, DP_PHANTOM_DANCE_2, DP_PHANTOM_DANCE_3, DP_PHANTOM_DANCE_4, DP_PHANTOM_DANCE_5;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_PHANTOM_DANCE_START_ENHANCED, DP_PHANTOM_DANCE_2_ENHANCED, DP_PHANTOM_DANCE_3_ENHANCED, DP_PHANTOM_DANCE_4_ENHANCED, DP_PHANTOM_DANCE_5_ENHANCED;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_PHANTOM_DANCE_END_1, DP_PHANTOM_DANCE_END_2, DP_PHANTOM_DANCE_END_1_ENHANCED, DP_PHANTOM_DANCE_END_2_ENHANCED;
    public static AnimationManager.AnimationAccessor<AttackAnimation> DP_SHADOW_LUNGE_1, DP_SHADOW_LUNGE_2, DP_SHADOW_LUNGE_3, DP_FALLING_SHADOW, DP_GUARD_COUNTER;
    public static AnimationManager.AnimationAccessor<EFADodgeAnimation> SHADOW_STEP;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHADOW_PURSUIT, DP_THROW_BLADE_AUTO_1, DP_THROW_BLADE_AUTO_2, DP_AUTO_3_SPC;
    public static AnimationManager.AnimationAccessor<ActionAnimation> HOOK_PULL, HOOK_AIR, HOOK_GROUND;
    public static AnimationManager.AnimationAccessor<AttackAnimation> HOOK_SLASH_GROUND, HOOK_SLASH_AIR, HOOK_SPIN_SLASH_AIR;

    static final InteractionHand R = InteractionHand.MAIN_HAND, L = InteractionHand.OFF_HAND;
    static final float MAX = Float.MAX_VALUE;
    private static final String PATH = "biped/weapon/darknight_pursuiters/";

    public static void build(AnimationManager.AnimationBuilder b) {
        // Two-hand combo of the preset: autos 1-4, then dash and air attack (kept last there).
        DP_AUTO_1 = dp(b, "dp_auto_1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.3F, 0.45F, MAX, R, 0.8F)));
        DP_AUTO_2 = dp(b, "dp_auto_2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.1F, 0.25F, 0.4F, MAX, L, 0.8F)));
        DP_AUTO_3 = dp(b, "dp_auto_3", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.1F, 0.22F, 0.25F, 0.25F, R, 0.7F), ph(0.25F, 0.3F, 0.42F, 0.6F, MAX, L, 0.7F)));
        DP_AUTO_4 = dp(b, "dp_auto_4", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.0F), ph(0.4F, 0.45F, 0.6F, 0.85F, MAX, L, 1.2F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        DP_DASH = dp(b, "dp_dash", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.1F, 0.35F, 0.55F, MAX, R, 1.0F)));
        DP_AIR_ATTACK = dp(b, "dp_air_attack", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.4F, 0.6F, MAX, R, 1.0F)));
        DP_GUARD = b.nextAccessor(PATH + "dp_guard", a -> new StaticAnimation(0.25F, true, a, BIPED));

        // Heavy chain (innate key): slower, heavier cuts; the last one has three phases, and a hit of
        // its third phase is the one the skill rewards.
        DP_HEAVY_AUTO_1 = dp(b, "dp_heavy_auto_1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.25F, 0.45F, 0.7F, MAX, R, 1.4F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG));
        DP_HEAVY_AUTO_2 = dp(b, "dp_heavy_auto_2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.4F, 0.65F, MAX, L, 1.4F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG));
        DP_HEAVY_AUTO_3 = dp(b, "dp_heavy_auto_3", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 1.0F), ph(0.35F, 0.4F, 0.55F, 0.8F, MAX, L, 1.0F)));
        DP_HEAVY_AUTO_4 = dp(b, "dp_heavy_auto_4", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.0F), ph(0.4F, 0.45F, 0.6F, 0.7F, 0.7F, L, 1.0F),
                ph(0.7F, 0.8F, 1.0F, 1.3F, MAX, R, 2.0F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.KNOCKDOWN)));

        // Night Fall: the blades guard first (a hit taken then is blocked by the skill), then cut.
        DP_NIGHT_FALL = dp(b, "dp_night_fall", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.5F, 0.7F, 1.0F, MAX, R, 1.6F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG))
                .newTimePair(0, 0.45F).addState(EFAEntityState.CAN_BLOCK_DAMAGE, true));
        // Dusk Reaver: a sidestep (hits taken then are dodged) into the cut.
        DP_DUSK_REAVER_1 = dp(b, "dp_dusk_reaver_1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.3F, 0.45F, 0.7F, MAX, R, 1.3F))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        DP_DUSK_REAVER_2 = dp(b, "dp_dusk_reaver_2", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.3F, 0.45F, 0.5F, 0.5F, L, 1.2F), ph(0.5F, 0.55F, 0.7F, 1.0F, MAX, R, 1.5F))
                .newTimePair(0, 0.3F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));

        // Phantom Dance: quick alternating steps the skill loops (2 to 5) while stamina lasts; the
        // enhanced set cuts harder. The endings are multi-phase; each phase end refunds stamina.
        DP_PHANTOM_DANCE_START = dance(b, "dp_phantom_dance_start", L, 0.6F);
        DP_PHANTOM_DANCE_2 = dance(b, "dp_phantom_dance_2", R, 0.6F);
        DP_PHANTOM_DANCE_3 = dance(b, "dp_phantom_dance_3", L, 0.6F);
        DP_PHANTOM_DANCE_4 = dance(b, "dp_phantom_dance_4", R, 0.6F);
        DP_PHANTOM_DANCE_5 = dance(b, "dp_phantom_dance_5", L, 0.6F);
        DP_PHANTOM_DANCE_START_ENHANCED = dance(b, "dp_phantom_dance_start_enhanced", L, 0.9F);
        DP_PHANTOM_DANCE_2_ENHANCED = dance(b, "dp_phantom_dance_2_enhanced", R, 0.9F);
        DP_PHANTOM_DANCE_3_ENHANCED = dance(b, "dp_phantom_dance_3_enhanced", L, 0.9F);
        DP_PHANTOM_DANCE_4_ENHANCED = dance(b, "dp_phantom_dance_4_enhanced", R, 0.9F);
        DP_PHANTOM_DANCE_5_ENHANCED = dance(b, "dp_phantom_dance_5_enhanced", L, 0.9F);
        DP_PHANTOM_DANCE_END_1 = b.nextAccessor(PATH + "dp_phantom_dance_end_1", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 1.0F), ph(0.35F, 0.4F, 0.5F, 0.55F, 0.55F, L, 1.0F), ph(0.55F, 0.6F, 0.8F, 1.2F, MAX, R, 1.2F))
                .addEvents(slashes(0.6F, 6)));
        DP_PHANTOM_DANCE_END_2 = b.nextAccessor(PATH + "dp_phantom_dance_end_2", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, L, 1.0F), ph(0.4F, 0.5F, 0.75F, 1.1F, MAX, R, 1.2F))
                .addEvents(slashes(0.5F, 6)));
        DP_PHANTOM_DANCE_END_1_ENHANCED = b.nextAccessor(PATH + "dp_phantom_dance_end_1_enhanced", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 1.2F), ph(0.35F, 0.4F, 0.5F, 0.55F, 0.55F, L, 1.2F), ph(0.55F, 0.6F, 0.85F, 1.3F, MAX, R, 1.5F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addEvents(slashes(0.15F, 5), slashes(0.6F, 10)));
        DP_PHANTOM_DANCE_END_2_ENHANCED = b.nextAccessor(PATH + "dp_phantom_dance_end_2_enhanced", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, L, 1.2F), ph(0.4F, 0.45F, 0.55F, 0.6F, 0.6F, R, 1.2F), ph(0.6F, 0.65F, 0.9F, 1.3F, MAX, L, 1.5F))
                .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addEvents(slashes(0.2F, 5), slashes(0.65F, 10)));

        // Shadow Lunge (innate after the dash), the last lunge in three cuts.
        DP_SHADOW_LUNGE_1 = dp(b, "dp_shadow_lunge_1", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.2F, 0.4F, 0.6F, MAX, R, 1.2F)));
        DP_SHADOW_LUNGE_2 = dp(b, "dp_shadow_lunge_2", a -> new AttackAnimation(0.1F, a, BIPED, ph(0, 0.15F, 0.35F, 0.55F, MAX, L, 1.2F)));
        DP_SHADOW_LUNGE_3 = dp(b, "dp_shadow_lunge_3", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 0.9F), ph(0.35F, 0.4F, 0.5F, 0.6F, 0.6F, L, 0.9F),
                ph(0.6F, 0.65F, 0.85F, 1.1F, MAX, R, 1.8F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)));
        // Falling Shadow: a plunge that cracks the ground where it lands.
        DP_FALLING_SHADOW = dp(b, "dp_falling_shadow", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.3F, 0.5F, 0.9F, MAX, R, 1.8F).addProperty(AttackPhaseProperty.STUN_TYPE, StunType.KNOCKDOWN))
                .addEvents(groundSlam(0.5F)));
        DP_GUARD_COUNTER = dp(b, "dp_guard_counter", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.2F, 0.35F, 0.4F, 0.4F, R, 1.3F), ph(0.4F, 0.4F, 0.55F, 0.8F, MAX, L, 1.3F))
                .newTimePair(0, 0.35F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));

        // Shadow step: i-frames over 0 to 0.35 (its dodge indicator reports dodges through ON_DODGE);
        // from 0.4 the step's follow-ups (throw blade, pursuit) may be cast.
        SHADOW_STEP = b.nextAccessor(PATH + "shadow_step", a -> new EFADodgeAnimation(0.05F, 0, 0.35F, 0.4F, a, BIPED)
                .newTimePair(0, 0.35F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        SHADOW_PURSUIT = dp(b, "shadow_pursuit", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.25F, 0.45F, 0.7F, MAX, R, 1.3F))
                .newTimePair(0, 0.25F).addState(EFAEntityState.CAN_DODGE_DAMAGE, true));
        // The throw-blade autos cut and throw that hand's blade as a sword arrow at the end of the cut.
        DP_THROW_BLADE_AUTO_1 = dp(b, "dp_throw_blade_auto_1", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.15F, 0.3F, 0.55F, MAX, R, 0.8F))
                .addEvents(throwBlade(0.3F, a)));
        DP_THROW_BLADE_AUTO_2 = dp(b, "dp_throw_blade_auto_2", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.15F, 0.3F, 0.6F, MAX, L, 0.8F))
                .addEvents(throwBlade(0.3F, a)));
        DP_AUTO_3_SPC = dp(b, "dp_auto_3_spc", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.1F, 0.25F, 0.3F, 0.3F, R, 0.9F), ph(0.3F, 0.3F, 0.45F, 0.5F, 0.5F, L, 0.9F), ph(0.5F, 0.5F, 0.65F, 0.9F, MAX, R, 0.9F)));

        // Hook set. HOOK_PULL throws the grappling hook (which latches and reels its thrower in), then
        // leads to HOOK_AIR when the hook is above the thrower's head, else HOOK_GROUND. From 0.35 of
        // those the skill reads the follow-up presses.
        HOOK_PULL = b.nextAccessor(PATH + "hook_pull", a -> new ActionAnimation(0.1F, 0.4F, a, BIPED)
                .addEvents(AnimationEvent.InTimeEvent.create(0.1F, (p, self, params) -> {
                    LivingEntity e = p.getOriginal();
                    e.level().addFreshEntity(new GrapplingHook(e.level(), e));
                }, AnimationEvent.Side.SERVER), AnimationEvent.InTimeEvent.create(0.4F, (p, self, params) -> {
                    LivingEntity e = p.getOriginal();
                    boolean above = e.level().getEntitiesOfClass(GrapplingHook.class, e.getBoundingBox().inflate(32.0D),
                            h -> h.getOwner() == e && h.getY() > e.getY() + e.getBbHeight()).size() > 0;
                    p.playAnimationSynchronized(above ? HOOK_AIR : HOOK_GROUND, 0.0F);
                }, AnimationEvent.Side.SERVER)));
        HOOK_AIR = b.nextAccessor(PATH + "hook_air", a -> new ActionAnimation(0.05F, 0.35F, a, BIPED)
                .newTimePair(0, 0.35F).addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false));
        HOOK_GROUND = b.nextAccessor(PATH + "hook_ground", a -> new ActionAnimation(0.05F, 0.35F, a, BIPED)
                .newTimePair(0, 0.35F).addStateRemoveOld(EntityState.COMBO_ATTACKS_DOABLE, false));
        HOOK_SLASH_GROUND = dp(b, "hook_slash_ground", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.15F, 0.3F, 0.35F, 0.35F, R, 1.1F), ph(0.35F, 0.35F, 0.5F, 0.75F, MAX, L, 1.1F)));
        HOOK_SLASH_AIR = dp(b, "hook_slash_air", a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.1F, 0.3F, 0.5F, MAX, R, 1.2F)));
        HOOK_SPIN_SLASH_AIR = dp(b, "hook_spin_slash_air", a -> new AttackAnimation(0.05F, a, BIPED,
                ph(0, 0.1F, 0.25F, 0.3F, 0.3F, R, 1.0F), ph(0.3F, 0.3F, 0.45F, 0.7F, MAX, L, 1.0F)));
    }

    /**
     * A pursuiter attack: registered under PATH + name, with shadow step allowed from its first hit
     * to the end of its clip.
     */
    private static <T extends AttackAnimation> AnimationManager.AnimationAccessor<T> dp(AnimationManager.AnimationBuilder b, String name, Function<AnimationManager.AnimationAccessor<T>, T> factory) {
        return b.nextAccessor(PATH + name, a -> {
            T animation = factory.apply(a);
            return animation.newTimePair(animation.phases[0].preDelay, clipEnd(animation)).addState(EFAEntityState.CAN_USE_SHADOW_STEP, true);
        });
    }

    /**
     * Where an attack clip ends: its last phase's recovery plus a 0.3 s follow-through, during which the
     * next attack may already cut in.
     */
    static float clipEnd(AttackAnimation animation) {
        return animation.phases[animation.phases.length - 1].recovery + 0.3F;
    }

    private static AnimationManager.AnimationAccessor<AttackAnimation> dance(AnimationManager.AnimationBuilder b, String name, InteractionHand hand, float damage) {
        return b.nextAccessor(PATH + name, a -> new AttackAnimation(0.05F, a, BIPED, ph(0, 0.05F, 0.2F, 0.3F, MAX, hand, damage)));
    }

    /**
     * One swing of the blade in that hand (toolR for the main hand, toolL for the off hand) with the
     * blade's own collider: it hits from preDelay to contact; combos and skills are free again from
     * recovery.
     */
    static AttackAnimation.Phase ph(float start, float preDelay, float contact, float recovery, float end, InteractionHand hand, float damage) {
        return new AttackAnimation.Phase(start, preDelay, preDelay, contact, recovery, end, hand, hand == R ? BIPED.get().toolR : BIPED.get().toolL, null)
                .addProperty(AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
    }

    /**
     * Landing of a plunge: the ground-slam sound (server) and a ground crack 1.5 blocks ahead (client).
     */
    static AnimationEvent[] groundSlam(float time) {
        return new AnimationEvent[]{
                AnimationEvent.InTimeEvent.create(time, Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER).params(EFASounds.GROUND_SLAM.get()),
                AnimationEvent.InTimeEvent.create(time, (p, self, params) -> {
                    LivingEntity e = p.getOriginal();
                    double yaw = Math.toRadians(p.getYRot());
                    e.level().addParticle(new GroundSlamOptions(p.getYRot(), 0, 0), e.getX() - Math.sin(yaw) * 1.5D, e.getY() + 0.05D, e.getZ() + Math.cos(yaw) * 1.5D, 0, 0, 0);
                }, AnimationEvent.Side.CLIENT)};
    }

    /**
     * The dance ending's flurry: count blade flashes of random angle around the dancer (sent from the
     * server to the players in range).
     */
    private static AnimationEvent.InTimeEvent slashes(float time, int count) {
        return AnimationEvent.InTimeEvent.create(time, (p, self, params) -> {
            LivingEntity e = p.getOriginal();
            ParticleSlashPresets.spawnRandomSlash(e.level(), e, e.position().add(0, 1, 0), 1.5F, 1.0F, 1.6F, count);
        }, AnimationEvent.Side.SERVER);
    }

    /**
     * Throws a sword arrow along the thrower's view at 80% of its attack damage; its hits count as
     * this animation's.
     */
    private static AnimationEvent.InTimeEvent throwBlade(float time, AnimationManager.AnimationAccessor<AttackAnimation> accessor) {
        return AnimationEvent.InTimeEvent.create(time, (p, self, params) -> {
            LivingEntity e = p.getOriginal();
            Level level = e.level();
            SwordArrow arrow = new SwordArrow(level, e, accessor);
            arrow.setBaseDamage(e.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8D);
            arrow.shootFromRotation(e, e.getXRot(), e.getYRot(), 0, 2.5F, 1.0F);
            level.addFreshEntity(arrow);
        }, AnimationEvent.Side.SERVER);
    }
}
