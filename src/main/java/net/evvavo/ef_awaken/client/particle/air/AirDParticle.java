/*
 * One concrete air particle that adds nothing to CommonAirParticle beyond its own type; the nested
 * Provider is the factory the particle engine uses, reading the target point from
 * AirParticleOptions.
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
public class AirDParticle extends CommonAirParticle {
    protected AirDParticle(ClientLevel pLevel, double startX, double startY, double startZ, double pXSpeed, double pYSpeed, double pZSpeed, double targetX, double targetY, double targetZ, SpriteSet sprites) {
        super(pLevel, startX, startY, startZ, pXSpeed, pYSpeed, pZSpeed, targetX, targetY, targetZ, sprites);
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<AirParticleOptions> {
        @Override
        public @NotNull Particle createParticle(AirParticleOptions pType, @NotNull ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
            // Start comes from the spawn position and end from the options' target; the passed
            // speeds are replaced in the base constructor by distance divided by lifetime.
            return new AirDParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, pType.getTargetX(), pType.getTargetY(), pType.getTargetZ(), sprites);
        }
    }
}
