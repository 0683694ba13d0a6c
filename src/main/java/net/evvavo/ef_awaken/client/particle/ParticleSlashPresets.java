/*
 * Spawns blood-blade trail particles with random orientations at a point, tagged with a given
 * entity's id. spawnRandomSlash rolls angles and scales and hands each roll to spawn, which either
 * broadcasts from the server or adds the particle locally on a client.
 */
package net.evvavo.ef_awaken.client.particle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.ef_awaken.client.particle.blade.EFACustomBladeTrailsOptions;

public class ParticleSlashPresets {
    private static void spawn(Level level, LivingEntity entity, Vec3 pos,
                              float startScale, float endScale,
                              float yaw, float pitch, float roll) {

        EFACustomBladeTrailsOptions options = new EFACustomBladeTrailsOptions(
                EFAParticles.BLOOD_BLADE.get(),
                entity.getId(),
                new Vec3(0, 1, 0),
                startScale,
                endScale,
                yaw, pitch, roll
        );

        // On the server, sendParticles with count 1 and zero spread and speed gives each nearby
        // client one particle; on a client, addParticle shows it only to this player.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(options,
                    pos.x, pos.y, pos.z,
                    1, 0, 0, 0, 0);
        } else {
            level.addParticle(options, pos.x, pos.y, pos.z, 0, 0, 0);
        }
    }

    public static void spawnRandomSlash(Level level, LivingEntity entity, Vec3 pos, float scale, float scaleExRange, float scaleSpeed, int count) {
        for (int i = 0; i < count; i++) {
            // Each angle falls in [-180, 180); a roll of 0.25 gives 0.25 * 360 - 180 = -90
            // degrees.
            float baseYaw = level.getRandom().nextFloat() * 360 - 180;
            float basePitch = level.getRandom().nextFloat() * 360 - 180;
            float baseRoll = level.getRandom().nextFloat() * 360 - 180;

            // With scale 1, scaleExRange 0.5, scaleSpeed 2 and a roll of 0.4, the start scale is
            // 1.2 and the end 2.4; a count of zero or less spawns nothing.
            float baseScale = level.getRandom().nextFloat() * scaleExRange + scale;
            float endScale = baseScale * scaleSpeed;
            spawn(level, entity, pos, baseScale, endScale, baseYaw, basePitch, baseRoll);
        }
    }

}
