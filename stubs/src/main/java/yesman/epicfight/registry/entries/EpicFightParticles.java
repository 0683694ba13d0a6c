// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import yesman.epicfight.particle.HitParticleType;

/**
 * Three particle types only; Epic Fight registers many more hit and effect particles.
 */
public class EpicFightParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "epicfight");
    public static final DeferredHolder<ParticleType<?>, HitParticleType> HIT_BLADE = PARTICLES.register("blade", () -> new HitParticleType(true));
    public static final DeferredHolder<ParticleType<?>, HitParticleType> HIT_BLUNT = PARTICLES.register("blunt", () -> new HitParticleType(true));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WHITE_AFTERIMAGE = PARTICLES.register("white_afterimage", () -> new SimpleParticleType(true));
}
