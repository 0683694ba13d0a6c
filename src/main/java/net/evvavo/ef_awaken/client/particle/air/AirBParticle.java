/*
 * One concrete air particle whose constructor forwards everything to CommonAirParticle, where the
 * straight flight to a target happens; its nested Provider turns AirParticleOptions plus a spawn
 * position into an instance.
 */
package net.evvavo.ef_awaken.client.particle.air;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class AirBParticle extends CommonAirParticle {

    protected AirBParticle(ClientLevel pLevel, double startX, double startY, double startZ, double pXSpeed, double pYSpeed, double pZSpeed, double targetX, double targetY, double targetZ, SpriteSet sprites) {
        super(pLevel, startX, startY, startZ, pXSpeed, pYSpeed, pZSpeed, targetX, targetY, targetZ, sprites);
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<AirParticleOptions> {
        @Override
        public @NotNull Particle createParticle(AirParticleOptions pType, @NotNull ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
            // The target coordinates come from the options, and the spawn point is the flight's
            // start; the base class recomputes the velocity, so the passed speeds have no effect.
            return new AirBParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, pType.getTargetX(), pType.getTargetY(), pType.getTargetZ(), sprites);
        }
    }
}
