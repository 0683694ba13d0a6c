/*
 * A blade particle lives for eight ticks, and its size moves from the start scale to the end scale
 * along a two-speed curve; its provider builds it from blade-trail options.
 */
package net.evvavo.ef_awaken.client.particle.blade;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class WhiteBladeParticle extends CommonBladeParticle {

    public WhiteBladeParticle(ClientLevel level, double posX, double posY, double posZ, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, posX, posY, posZ, xd, yd, zd, sprites);
        lifetime = 8;
    }

    @Override
    public float getQuadSize(float pScaleFactor) {
        // Adding the partial tick lets the size change smoothly between ticks, and the clamp keeps
        // t in 0..1 even past the lifetime.
        float t = (age + pScaleFactor) / lifetime;
        t = Mth.clamp(t, 0.0f, 1.0f);
        // 快速推进（前1/3 走完 70%）+ 缓慢推进（后2/3 走完剩余 30%）
        float eased;
        float growUntil = 1f / 3f;
        if (t < growUntil) {
            float u = t / growUntil;
            eased = 0.7f * u;
        } else {
            float u = (t - growUntil) / (2f / 3f);
            eased = 0.7f + 0.3f * u;
        }
        // With lifetime 8, age 2 and partial 0.5 give t = 0.3125, u = 0.9375 and eased = 0.656;
        // age 4 gives t = 0.5, u = 0.25 and eased = 0.775. Both branches give 0.7 at t = 1/3, so
        // the size never jumps.
        return Mth.lerp(eased, this.startScale, this.endScale);
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<EFACustomBladeTrailsOptions> {

        @Override
        public Particle createParticle(EFACustomBladeTrailsOptions data, @NotNull ClientLevel level,
                                       double posX, double posY, double posZ,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // The spawn speeds are replaced by zero, and the angles are converted from degrees to
            // radians before they reach initFromOptions.
            WhiteBladeParticle particle = new WhiteBladeParticle(level, posX, posY, posZ, 0, 0, 0, sprites);
            particle.initFromOptions(data.getEntityID(), data.getOffset(),
                    data.getStartScale(), data.getEndScale(),
                    (float) Math.toRadians(data.getYaw()),
                    (float) Math.toRadians(data.getPitch()),
                    (float) Math.toRadians(data.getRoll())
            );
            return particle;
        }
    }
}
