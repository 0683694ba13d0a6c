package net.evvavo.ef_awaken.client.particle.lightning_ball;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Full-bright ball of lightning that stays where it is spawned and plays its sprite frames once.
 * Thunder Punishment spawns it at the sword tip at 1.0 s; its 10 ticks end with the first phase
 * at 1.5 s.
 */
@OnlyIn(Dist.CLIENT)
public class LightningBallParticle extends TextureSheetParticle {

    protected final SpriteSet sprites;

    protected LightningBallParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        this.lifetime = 10;
        this.quadSize = 0.6F;
        this.roll = this.oRoll = (float) (this.random.nextFloat() * Math.PI * 2);
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // Never moves, so the old position is the current one.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The speed arguments are ignored: the ball stays at the tip where it was spawned.
            return new LightningBallParticle(level, x, y, z, this.sprites);
        }
    }
}
