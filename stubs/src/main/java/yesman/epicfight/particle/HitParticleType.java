// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.particle;

import java.util.function.BiFunction;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class HitParticleType extends SimpleParticleType {
    public static final BiFunction<Entity, Entity, Vec3> FRONT_OF_EYES = (target, attacker) -> {
        Vec3 eyes = target.getEyePosition();
        return attacker == null ? eyes : eyes.add(attacker.position().subtract(target.position()).normalize().scale(target.getBbWidth() * 0.5D));
    };
    public static final BiFunction<Entity, Entity, Vec3> ZERO = (target, attacker) -> Vec3.ZERO;

    public HitParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    public void spawnParticleWithArgument(ServerLevel level, BiFunction<Entity, Entity, Vec3> position, BiFunction<Entity, Entity, Vec3> argument, Entity target, Entity attacker) {
        Vec3 pos = (position == null ? FRONT_OF_EYES : position).apply(target, attacker);
        Vec3 arg = (argument == null ? ZERO : argument).apply(target, attacker);
        level.sendParticles(this, pos.x, pos.y, pos.z, 0, arg.x, arg.y, arg.z, 1.0D);
    }
}
