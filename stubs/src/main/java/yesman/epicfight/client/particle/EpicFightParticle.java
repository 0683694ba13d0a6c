// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.core.particles.SimpleParticleType;

/** Epic Fight's hit and after-image particles: they live a few ticks (nothing is drawn). */
public class EpicFightParticle extends Particle {
    protected EpicFightParticle(ClientLevel level, double x, double y, double z, int lifetime) {
        super(level, x, y, z);
        this.lifetime = lifetime;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static ParticleProvider<SimpleParticleType> provider(int lifetime) {
        return (type, level, x, y, z, xd, yd, zd) -> new EpicFightParticle(level, x, y, z, lifetime);
    }
}
