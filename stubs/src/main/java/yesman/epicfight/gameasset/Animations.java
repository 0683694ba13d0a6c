// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.gameasset;

import static yesman.epicfight.gameasset.Armatures.BIPED;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

/** Epic Fight's biped animations that the add-on and the stand-in use (no clips: timings are declared here). */
public class Animations {
    /**
     * Only the biped animations listed here exist in this stub, a small share of those Epic Fight
     * registers.
     */
    public static AnimationAccessor<StaticAnimation> BIPED_IDLE;
    public static AnimationAccessor<MovementAnimation> BIPED_WALK;
    public static AnimationAccessor<MovementAnimation> BIPED_RUN;
    public static AnimationAccessor<StaticAnimation> BIPED_HOLD_LONGSWORD;
    public static AnimationAccessor<MovementAnimation> BIPED_WALK_SPEAR;
    public static AnimationAccessor<MovementAnimation> BIPED_RUN_LONGSWORD;
    public static AnimationAccessor<StaticAnimation> BIPED_HOLD_DUAL_WEAPON;
    public static AnimationAccessor<StaticAnimation> SWORD_DUAL_GUARD;
    public static AnimationAccessor<DodgeAnimation> BIPED_STEP_BACKWARD;
    public static AnimationAccessor<ActionAnimation> BIPED_HIT_SHORT;
    public static AnimationAccessor<ActionAnimation> BIPED_HIT_LONG;
    public static AnimationAccessor<ActionAnimation> BIPED_KNOCKDOWN;
    public static AnimationAccessor<ActionAnimation> BIPED_COMMON_NEUTRALIZED;
    public static AnimationAccessor<AttackAnimation> DAGGER_AUTO1;
    public static AnimationAccessor<AttackAnimation> DAGGER_AUTO2;
    public static AnimationAccessor<AttackAnimation> DAGGER_AUTO3;
    public static AnimationAccessor<AttackAnimation> DAGGER_DASH;
    public static AnimationAccessor<AttackAnimation> DAGGER_AIR_SLASH;

    public static void build(AnimationBuilder builder) {
        BIPED_IDLE = builder.nextAccessor("biped/living/idle", acc -> new StaticAnimation(0.1F, true, acc, BIPED));
        BIPED_WALK = builder.nextAccessor("biped/living/walk", acc -> new MovementAnimation(0.1F, true, acc, BIPED));
        BIPED_RUN = builder.nextAccessor("biped/living/run", acc -> new MovementAnimation(0.1F, true, acc, BIPED));
        BIPED_HOLD_LONGSWORD = builder.nextAccessor("biped/living/hold_longsword", acc -> new StaticAnimation(0.1F, true, acc, BIPED));
        BIPED_WALK_SPEAR = builder.nextAccessor("biped/living/walk_spear", acc -> new MovementAnimation(0.1F, true, acc, BIPED));
        BIPED_RUN_LONGSWORD = builder.nextAccessor("biped/living/run_longsword", acc -> new MovementAnimation(0.1F, true, acc, BIPED));
        BIPED_HOLD_DUAL_WEAPON = builder.nextAccessor("biped/living/hold_dual", acc -> new StaticAnimation(0.1F, true, acc, BIPED));
        SWORD_DUAL_GUARD = builder.nextAccessor("biped/skill/guard_dualsword", acc -> new StaticAnimation(0.05F, true, acc, BIPED));
        BIPED_STEP_BACKWARD = builder.nextAccessor("biped/skill/step_backward", acc -> new DodgeAnimation(0.1F, 0.0F, 0.4F, acc, BIPED)
            .newTimePair(0.0F, 0.5F).addState(EntityState.INACTION, true));
        BIPED_HIT_SHORT = builder.nextAccessor("biped/combat/hit_short", acc -> stun(acc, 0.4F));
        BIPED_HIT_LONG = builder.nextAccessor("biped/combat/hit_long", acc -> stun(acc, 0.8F));
        BIPED_KNOCKDOWN = builder.nextAccessor("biped/combat/knockdown", acc -> stun(acc, 1.6F));
        BIPED_COMMON_NEUTRALIZED = builder.nextAccessor("biped/skill/guard_break", acc -> stun(acc, 1.2F));
        DAGGER_AUTO1 = builder.nextAccessor("biped/combat/dagger_auto1", acc -> new AttackAnimation(0.08F, 0.05F, 0.1F, 0.25F, 0.4F, null, BIPED.get().toolR, acc, BIPED));
        DAGGER_AUTO2 = builder.nextAccessor("biped/combat/dagger_auto2", acc -> new AttackAnimation(0.08F, 0.0F, 0.05F, 0.2F, 0.35F, null, BIPED.get().toolR, acc, BIPED));
        DAGGER_AUTO3 = builder.nextAccessor("biped/combat/dagger_auto3", acc -> new AttackAnimation(0.08F, 0.1F, 0.2F, 0.35F, 0.6F, null, BIPED.get().toolR, acc, BIPED));
        DAGGER_DASH = builder.nextAccessor("biped/combat/dagger_dash", acc -> new AttackAnimation(0.1F, 0.1F, 0.2F, 0.35F, 0.6F, null, BIPED.get().toolR, acc, BIPED));
        DAGGER_AIR_SLASH = builder.nextAccessor("biped/combat/dagger_airslash", acc -> new AttackAnimation(0.1F, 0.1F, 0.2F, 0.35F, 0.6F, null, BIPED.get().toolR, acc, BIPED));
    }

    /** A stun: locked for the given seconds. */
    private static ActionAnimation stun(AnimationAccessor<ActionAnimation> accessor, float time) {
        return new ActionAnimation(0.05F, 0.0F, accessor, BIPED).newTimePair(0.0F, time).addState(EntityState.INACTION, true);
    }

    public static class ReusableSources {
        /** params[0]: the SoundEvent, played at the entity. */
        public static final AnimationEvent.Task PLAY_SOUND = (entitypatch, animation, params) -> {
            LivingEntity entity = entitypatch.getOriginal();
            entity.level().playSound((Player) null, entity.getX(), entity.getY(), entity.getZ(), (SoundEvent) params[0], entity.getSoundSource(), 1.0F, 1.0F);
        };
        /** params[0]: the EntityDimensions the bounding box takes at the entity's position. */
        public static final AnimationEvent.Task RESIZE_BOUNDING_BOX = (entitypatch, animation, params) -> {
            LivingEntity entity = entitypatch.getOriginal();
            entity.setBoundingBox(((EntityDimensions) params[0]).makeBoundingBox(entity.position()));
        };
        public static final AnimationEvent.Task RESTORE_BOUNDING_BOX = (entitypatch, animation, params) -> entitypatch.getOriginal().refreshDimensions();
    }
}
