/*
 * Defines a wisp particle that rides one entity joint, and the provider that creates it. The
 * provider builds the particle and then calls followFrom, so it starts on the joint. After that,
 * the base class's tick keeps it on the joint. This subclass adds a random spin, a 10-tick life
 * and an alpha that shrinks each tick.
 */
package net.evvavo.ef_awaken.client.particle.airflow;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowBaseParticle;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;

import org.jetbrains.annotations.NotNull;

/**
 * Pale wisp of air that clings to a joint and fades out over its life.
 */
@OnlyIn(Dist.CLIENT)
public class AirflowParticle extends EFAJointFollowBaseParticle {

    protected AirflowParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        // Setting roll and oRoll to the same random angle keeps the first frame from spinning
        // toward that angle.
        this.roll = this.oRoll = (float) (this.random.nextFloat() * Math.PI * 2);
        this.lifetime = 10;
        this.quadSize = 0.3F;
        this.alpha = 0.6F;
    }

    @Override
    public void tick() {
        // super.tick raises age before the fade runs, so alpha is 0.54 after the first tick and 0
        // at age 10.
        super.tick();
        // Linear fade: 0.6 at age 0, 0 at the end of life.
        this.alpha = 0.6F * (1.0F - (float) this.age / this.lifetime);
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet spriteSet) implements ParticleProvider<EFAJointFollowParticleOptions> {
        @Override
        public Particle createParticle(@NotNull EFAJointFollowParticleOptions options, @NotNull ClientLevel level,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            AirflowParticle particle = new AirflowParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
            // This call must follow construction at once. Until it runs, the entity, joint and
            // offset fields are unset.
            particle.followFrom(options);
            return particle;
        }
    }
}
