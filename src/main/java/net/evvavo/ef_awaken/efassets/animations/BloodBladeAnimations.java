/*
 * Registers five blood-blade animations with Epic Fight's animation builder and keeps each
 * returned accessor in a static field. Each `nextAccessor` call pairs a resource path with a
 * factory lambda that receives the accessor and builds the animation from it. Three of them are
 * idle and movement loops for the sheathed stance, and two are attacks. `build` must run before
 * any field is read, because every field stays null until then.
 */
package net.evvavo.ef_awaken.efassets.animations;

import net.minecraft.world.InteractionHand;
import net.evvavo.ef_awaken.efassets.EFAColliderPreset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.world.damagesource.StunType;

public class BloodBladeAnimations {
    public static AnimationManager.AnimationAccessor<StaticAnimation> SHEATH_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> SHEATH_WALK;
    public static AnimationManager.AnimationAccessor<MovementAnimation> SHEATH_RUN;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PHASE1_SHEATH_AUTO1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PHASE1_SHEATH_AUTO2;

    public static void build(AnimationManager.AnimationBuilder builder) {
        // Idle blends in over 0.25, while walk and run below use a quicker 0.10.
        SHEATH_IDLE = builder.nextAccessor("biped/weapon/blood_blade/living/sheath_idle",
                accessor -> new StaticAnimation(0.25F, true, accessor, Armatures.BIPED));
        SHEATH_WALK = builder.nextAccessor("biped/weapon/blood_blade/living/sheath_walk",
                accessor -> new MovementAnimation(0.10f, true, accessor, Armatures.BIPED));
        SHEATH_RUN = builder.nextAccessor("biped/weapon/blood_blade/living/sheath_run",
                accessor -> new MovementAnimation(0.10f, true, accessor, Armatures.BIPED));

        // The first attack swings from the right tool joint with the fist collider. Its hit window
        // starts at 0.25 and ends at 0.4667. Recovery starts at the same moment, so nothing comes
        // between the hit and recovery. Damage is scaled to 70%, each hit causes a long stun, and
        // the timings are authored against a basis attack speed of 1.6.
        PHASE1_SHEATH_AUTO1 = builder.nextAccessor("biped/weapon/blood_blade/combat/phase1_sheath_auto1", (acc) ->
                new AttackAnimation(0.1F, 0.25F, 0.25F, 0.46666667F, 0.46666667F,
                        InteractionHand.MAIN_HAND, EFAColliderPreset.FIST,
                        Armatures.BIPED.get().toolR, acc ,Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.7F))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH_BIG.get())
                .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLUNT_HIT.get())
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.6F));

        // The second attack uses the left tool joint. It has a later hit window from 0.4167 to
        // 0.5833 and a longer recovery that ends at 0.9167. Damage is 90%, and the stun, sounds
        // and basis speed match the first attack.
        PHASE1_SHEATH_AUTO2 = builder.nextAccessor("biped/weapon/blood_blade/combat/phase1_sheath_auto2", (acc) ->
                new AttackAnimation(0.05F, 0.41666666F, 0.41666666F, 0.5833333F, 0.9166667F,
                        InteractionHand.MAIN_HAND, EFAColliderPreset.FIST,
                        Armatures.BIPED.get().toolL, acc ,Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.9F))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH_BIG.get())
                .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, EpicFightSounds.BLUNT_HIT.get())
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.6F));


    }
}
