package net.evvavo.ef_awaken.efassets.animations;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.client.particle.air.AirParticleOptions;
import net.evvavo.ef_awaken.client.particle.blade.EFACustomBladeTrailsOptions;
import net.evvavo.ef_awaken.efassets.EFAArmatures;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.damagesource.StunType;

import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.MAX;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.R;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.ph;
import static yesman.epicfight.gameasset.Armatures.BIPED;

/**
 * Vacuum Slice: the Will of King special (VACUUM_SLICE, played by the player) and the flying slash it
 * releases (VacuumSliceEntity on the entity/vacuum_slice armature, which plays SHOOT when added and
 * has IDLE as its idle motion). Fields stay null until build has run.
 */
public class VacuumSliceAnimations {
    public static AnimationManager.AnimationAccessor<AttackAnimation> VACUUM_SLICE;
    public static AnimationManager.AnimationAccessor<StaticAnimation> IDLE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHOOT;

    /**
     * The slice's blade, 3 wide, 0.6 tall, 1.2 deep at the slice root; the slice model (and so the box)
     * is scaled by 2.
     */
    public static final Collider SLICE = new MultiOBBCollider(3, 1.5, 0.3, 0.6, 0.0, 0.0, 0.0);
    /**
     * Blocks a slice travels per tick: 1.2 s of flight covers 24 blocks, the range over which Will of
     * King scales slice damage.
     */
    private static final double SLICE_SPEED = 1.0D;

    public static void build(AnimationManager.AnimationBuilder b) {
        AnimationProperty.PlaybackSpeedModifier constant = (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F;

        // Gathers the air into the blade for 0.85 s (air streams converge on the blade tip, airflow
        // wraps the blade), then cuts at 0.85-1.0 and releases the slice at 0.9. Skills and combos are
        // locked until 1.4.
        VACUUM_SLICE = b.nextAccessor("biped/skill/vacuum_slice", a -> new AttackAnimation(0.1F, a, BIPED,
                ph(0, 0.85F, 1.0F, 1.4F, MAX, R, 1.5F)
                        .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_2.get()))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, constant)
                .newTimePair(0, 1.4F).addStateRemoveOld(EntityState.SKILL_EXECUTABLE, false)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS,
                        AnimationEvent.SimpleEvent.create(Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER).params(EFASounds.VACUUM_SLICE_1.get()))
                .addEvents(AnimationEvent.InPeriodEvent.create(0.1F, 0.85F, (entitypatch, self, params) -> {
                    LivingEntity entity = entitypatch.getOriginal();
                    Level level = entity.level();
                    RandomSource random = entity.getRandom();
                    Joint toolR = BIPED.get().toolR;
                    Vec3 tip = ArmatureUtil.getJointWorldPosition(entitypatch, toolR, new Vec3(0, 0, -1.0));
                    // One stream of each kind per tick, starting up to 3 blocks around the tip.
                    for (var type : List.of(EFAParticles.AIR_A, EFAParticles.AIR_B, EFAParticles.AIR_C, EFAParticles.AIR_D)) {
                        level.addParticle(new AirParticleOptions(type.get(), tip.x, tip.y, tip.z),
                                tip.x + (random.nextFloat() - 0.5F) * 6.0F, tip.y + (random.nextFloat() - 0.5F) * 3.0F, tip.z + (random.nextFloat() - 0.5F) * 6.0F, 0, 0, 0);
                    }
                    Vec3 offset = new Vec3(0, 0, -random.nextFloat() * 1.2F);
                    Vec3 pos = ArmatureUtil.getJointWorldPosition(entitypatch, toolR, offset);
                    level.addParticle(new EFAJointFollowParticleOptions(EFAParticles.AIRFLOW.get(), entity.getId(), toolR.getId(), offset), pos.x, pos.y, pos.z, 0, 0, 0);
                }, AnimationEvent.Side.CLIENT))
                .addEvents(AnimationEvent.InTimeEvent.create(0.9F, (entitypatch, self, params) -> {
                    LivingEntity entity = entitypatch.getOriginal();
                    entity.level().addParticle(new EFACustomBladeTrailsOptions(EFAParticles.WHITE_BLADE.get(), entity.getId(), new Vec3(0, 1, 0), 2.0F, 5.0F, entitypatch.getYRot(), 0, 0),
                            entity.getX(), entity.getY() + 1.0D, entity.getZ(), 0, 0, 0);
                }, AnimationEvent.Side.CLIENT), AnimationEvent.InTimeEvent.create(0.9F, (entitypatch, self, params) -> {
                    Level level = entitypatch.getOriginal().level();
                    level.addFreshEntity(new VacuumSliceEntity(entitypatch, level));
                }, AnimationEvent.Side.SERVER)));

        // The slice's whole flight: it hits everything its blade passes (once each) while flying
        // straight along its yaw, and is removed when the flight ends.
        SHOOT = b.nextAccessor("entity/vacuum_slice/shoot", a -> new AttackAnimation(0.0F, a, EFAArmatures.VACUUM_SLICE_ARMATURE,
                new AttackAnimation.Phase(0, 0, 0, 1.2F, 1.2F, MAX, EFAArmatures.VACUUM_SLICE_ARMATURE.get().rootJoint, SLICE)
                        .addProperty(AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_1.get()))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, constant)
                .addEvents(AnimationEvent.InPeriodEvent.create(0, 1.2F, (entitypatch, self, params) -> {
                    LivingEntity slice = entitypatch.getOriginal();
                    double yaw = Math.toRadians(slice.getYRot());
                    slice.setPos(slice.getX() - Math.sin(yaw) * SLICE_SPEED, slice.getY(), slice.getZ() + Math.cos(yaw) * SLICE_SPEED);
                }, AnimationEvent.Side.SERVER))
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                        AnimationEvent.SimpleEvent.create((entitypatch, self, params) -> entitypatch.getOriginal().discard(), AnimationEvent.Side.SERVER)));
        IDLE = b.nextAccessor("entity/vacuum_slice/idle", a -> new StaticAnimation(0.1F, true, a, EFAArmatures.VACUUM_SLICE_ARMATURE));
    }
}
