/*
 * A blade particle that lives six ticks and renders at half opacity, fading linearly to zero. It
 * uses a fixed light value and records its quad vertices for the blood blade shader mask. Its
 * Provider creates it motionless and initialises it from EFACustomBladeTrailsOptions, converting
 * the angles from degrees to the radians the base renderer uses.
 */
package net.evvavo.ef_awaken.client.particle.blade;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BloodBladeParticle extends CommonBladeParticle {

    public BloodBladeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd, sprites);
        // Set after the base constructor, so this lifetime drives tick, fade and scale.
        this.lifetime = 6;
    }

    @Override
    public void initFromOptions(int entityID, Vec3 offset, float startScale, float endScale, float yaw, float pitch, float roll) {
        super.initFromOptions(entityID, offset, startScale, endScale, yaw, pitch, roll);
        // Runs after the base method has set alpha to 0.25, so this value wins.
        this.alpha = 0.5f;
    }

    @Override
    protected float getRenderAlpha(float partialTicks) {
        // Example: at age 3 with partial tick 0, progress is 0.5 and the returned alpha is 0.25;
        // the clamp holds it at zero once age passes the lifetime.
        float progress = (age + partialTicks) / lifetime;
        progress = Mth.clamp(progress, 0f, 1f);
        return alpha * (1f - progress);
    }


    @Override
    public int getLightColor(float partialTick) {
        int lightLevel = 14;
        // Packs level 14 into the shift-20 and shift-4 fields plus the low bits, giving 0xE000EE,
        // just under the base class's 0xF000F0.
        return lightLevel << 20 | lightLevel << 4 | lightLevel;
    }

    @Override
    protected boolean recordsParticleShaderMask() {
        return true;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return super.getRenderType();
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<EFACustomBladeTrailsOptions> {
        @Override
        public Particle createParticle(EFACustomBladeTrailsOptions data, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            BloodBladeParticle particle = new BloodBladeParticle(level, x, y, z, 0, 0, 0, sprites);
            particle.initFromOptions(
                    data.getEntityID(),
                    data.getOffset(),
                    data.getStartScale(),
                    data.getEndScale(),
                    (float) Math.toRadians(data.getYaw()),
                    (float) Math.toRadians(data.getPitch()),
                    (float) Math.toRadians(data.getRoll())
            );
            return particle;
        }
    }
}
