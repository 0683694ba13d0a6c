/*
 * Registers this mod's animations with Epic Fight and draws particle trails along a joint. On the
 * mod event bus, registerAnimations gives buildAll to a new builder for the epicfight_awaken
 * namespace, and buildAll passes that builder to each animation group. spawnParticleTrails is a
 * separate helper. It takes the animation time that passed since the previous update, splits it
 * into even steps, and at each step spreads particles along a line in the joint's space, placed in
 * the world.
 */
package net.evvavo.ef_awaken.efassets;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.evvavo.ef_awaken.efassets.animations.AwakenSkillAnimations;
import net.evvavo.ef_awaken.efassets.animations.BloodBladeAnimations;
import net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations;
import net.evvavo.ef_awaken.efassets.animations.SpinningSlashSkillAnimations;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.efassets.animations.VacuumSliceAnimations;
import net.evvavo.ef_awaken.util.ArmatureUtil;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@EventBusSubscriber(modid = "epicfight_awaken", bus = EventBusSubscriber.Bus.MOD)
public class EFAAnimationBuilder {

    /**
     * Lowest priority makes this handler run after the other handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("epicfight_awaken", EFAAnimationBuilder::buildAll);
    }

    /**
     * Passes the one builder to the six animation groups in turn.
     */
    public static void buildAll(AnimationManager.AnimationBuilder builder) {
        AwakenSkillAnimations.build(builder);
        DarkNightPursuitersAnimations.build(builder);
        StraightSwordAnimations.build(builder);
        SpinningSlashSkillAnimations.build(builder);
        VacuumSliceAnimations.build(builder);
        BloodBladeAnimations.build(builder);
    }

    public static void spawnParticleTrails(LivingEntityPatch<?> entityPatch, Joint joint, Vec3 startPos, Vec3 endPos, ParticleOptions particleOptions, int interpolations, int particleCount, float randomPos, float spreadSpeed, float randomYSpeed){
        // If no animation player is returned, nothing is spawned.
        AnimationPlayer animationPlayer = entityPatch.getAnimator().getPlayerFor(null);
        if(animationPlayer != null){
            float elapsedTime = animationPlayer.getElapsedTime();
            float prevElapsedTime = animationPlayer.getPrevElapsedTime();
            // Example: prev 0.50, elapsed 0.60 and interpolations 4 give a step of 0.025, so
            // samples fall near 0.50, 0.525, 0.55, 0.575 and 0.60. If elapsed is below prev, the
            // loop below runs zero times.
            float step = (elapsedTime - prevElapsedTime) / interpolations;
            // A zero step would never advance the loop below
            if (step == 0.0F) {
                return;
            }

            for (float spawnTime = prevElapsedTime; spawnTime <= elapsedTime; spawnTime += step) {
                // The bound is inclusive, so particleCount 4 places five particles at fractions 0,
                // 0.25, 0.5, 0.75 and 1 of the way from startPos to endPos.
                for(float i = 0; i <= particleCount; i++){
                    Vec3 posVec = (endPos.subtract(startPos)).scale(i / particleCount).add(startPos);
                    // Each sample passes its own spawnTime, so the particles from one call follow
                    // the joint across the interval between two updates.
                    Vec3 spawnPos = ArmatureUtil.getJointWorldPosition(entityPatch, joint, posVec, spawnTime, 1.0f);
                    // Velocity points away from the entity's position with length spreadSpeed.
                    // Only its x and z are used; the y speed comes from ySpeed.
                    Vec3 speedVec = spawnPos.subtract(entityPatch.getOriginal().position()).normalize().scale(spreadSpeed);
                    // Each axis gets uniform jitter in [-randomPos, randomPos).
                    double spawnPosX = spawnPos.x + Math.random() * randomPos * 2 - randomPos;
                    double spawnPosY = spawnPos.y + Math.random() * randomPos * 2 - randomPos;
                    double spawnPosZ = spawnPos.z + Math.random() * randomPos * 2 - randomPos;
                    // Vertical speed is uniform in [-randomYSpeed, randomYSpeed), separate from
                    // the outward spread.
                    double ySpeed = Math.random() * randomYSpeed * 2 - randomYSpeed;
                    entityPatch.getOriginal().level().addParticle(particleOptions, spawnPosX, spawnPosY, spawnPosZ, speedVec.x, ySpeed, speedVec.z);
                }
            }
        }
    }
}
