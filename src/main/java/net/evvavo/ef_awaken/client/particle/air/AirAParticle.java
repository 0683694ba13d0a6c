/*
 * One concrete air particle: the constructor passes every argument unchanged to CommonAirParticle,
 * which flies it to a target, and the nested Provider is what the particle engine calls to build
 * it from AirParticleOptions.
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
public class AirAParticle extends CommonAirParticle {
    protected AirAParticle(ClientLevel pLevel, double startX, double startY, double startZ, double pXSpeed, double pYSpeed, double pZSpeed, double targetX, double targetY, double targetZ, SpriteSet sprites) {
        super(pLevel, startX, startY, startZ, pXSpeed, pYSpeed, pZSpeed, targetX, targetY, targetZ, sprites);
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<AirParticleOptions> {
        @Override
        public @NotNull Particle createParticle(AirParticleOptions pType, @NotNull ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
            // The spawn position and the target carried in the options become the start and end of
            // the flight; the speed arguments are forwarded, but the base constructor replaces
            // them.
            return new AirAParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, pType.getTargetX(), pType.getTargetY(), pType.getTargetZ(), sprites);
        }
    }
}
