// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
