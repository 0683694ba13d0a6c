/*
 * Client-side smoke-wave particle drawn as one flat quad, turned by a yaw, pitch and roll read
 * from SmokeWaveOptions. The Provider converts those angles from degrees to radians and builds the
 * particle. tick ages the particle and steps its sprite frame through the shared SpriteSet. render
 * interpolates position, builds an orthonormal basis from the three angles and emits four
 * full-bright vertices. A delay counter, which starts at 0, holds off both tick and render while
 * it is positive.
 */
package net.evvavo.ef_awaken.client.particle.smoke_wave;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.client.particle.EFAParticleRenderType;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class SmokeWaveParticle extends TextureSheetParticle
{
    /**
     * Radians, fixed at creation: yaw turns the quad about world Y, pitch tilts it about the
     * turned right axis, and roll spins it about the tilted forward axis.
     */
    private final double yaw;
    private final double pitch;
    private final double roll;

    /**
     * While positive, tick only counts this down and render draws nothing.
     */
    private int delay;

    protected final SpriteSet sprites;

    protected SmokeWaveParticle(ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed,double yaw, double pitch, double roll, SpriteSet sprites) {
        super(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed);
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.sprites = sprites;

        this.lifetime = 7;

        this.delay = 0;

        // The range is [0.75, 1.5). render uses this as half the edge length, so the quad spans
        // 1.5 to 3 blocks.
        this.quadSize = (float) (Math.random() * 0.75 + 0.75);

        // The same field is passed as the fourth argument of setColor in render.
        this.alpha = 0.4f;

        // Picks the first frame now so render has valid UVs before the first tick.
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {

        // Post-decrement: a delay of 0 passes straight through and becomes -1, while a delay of 2
        // skips two ticks.
        if(delay-- > 0) return;

        // super.tick is not called, so the position never changes and the lerp in render always
        // lands on the spawn point.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // With lifetime = 7, the else branch runs while age is 0 through 6, and remove runs on
        // the eighth counted tick.
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public void render(@NotNull VertexConsumer buffer, Camera camera, float partialTicks) {

        if(delay > 0) return;

        Vec3 camPos = camera.getPosition();
        // Vertices must be camera-relative, so the camera position is subtracted after
        // interpolating.
        float px = (float) (Mth.lerp(partialTicks, this.xo, this.x) - camPos.x);
        float py = (float) (Mth.lerp(partialTicks, this.yo, this.y) - camPos.y);
        float pz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - camPos.z);

        float half = this.getQuadSize(partialTicks);
        float minU = this.getU0();
        float maxU = this.getU1();
        float minV = this.getV0();
        float maxV = this.getV1();

        int light = this.getLightColor(partialTicks);

        // The vectors are perpendicular unit vectors in the XZ plane: at yaw 0, forward is (0,0,1)
        // and right is (1,0,0).
        Vector3f forward = new Vector3f(
                (float)(-Math.sin(yaw)),
                0,
                (float)(Math.cos(yaw)));

        Vector3f right = new Vector3f(
                (float)Math.cos(yaw),
                0,
                (float)Math.sin(yaw));

        Vector3f up = new Vector3f(0, 1, 0);

        // Pitch about right moves forward and up but leaves right alone. Roll must then use the
        // already tilted forward, so this order matters.
        Quaternionf pitchQuat = new Quaternionf()
                .fromAxisAngleRad(right, (float)pitch);

        forward.rotate(pitchQuat);
        up.rotate(pitchQuat);

        Quaternionf rollQuat = new Quaternionf()
                .fromAxisAngleRad(forward, (float)roll);

        right.rotate(rollQuat);
        up.rotate(rollQuat);

        // Corners lie in the right/forward plane with no up offset, so the quad is flat and faces
        // along up.
        double[] vx = {-half, -half, half, half};
        double[] vy = {0, 0, 0, 0};
        double[] vz = {-half, half, half, -half};

        for (int i = 0; i < 4; i++) {

            double lx = vx[i];
            double ly = vy[i];
            double lz = vz[i];

            double wx = px + lx * right.x() + ly * up.x() + lz * forward.x();
            double wy = py + lx * right.y() + ly * up.y() + lz * forward.y();
            double wz = pz + lx * right.z() + ly * up.z() + lz * forward.z();

            // Corners 0 and 1 take minU, and corners 0 and 3 take maxV, which maps the sprite once
            // across the quad.
            float u = (i == 0 || i == 1) ? minU : maxU;
            float v = (i == 0 || i == 3) ? maxV : minV;

            buffer.addVertex((float) wx, (float) wy, (float) wz)
                    .setUv(u, v)
                    .setColor(this.rCol, this.gCol, this.bCol, this.alpha)
                    .setLight(light);
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        // Packs sky light 240 in the high half and block light 240 in the low half, so the quad
        // renders at full brightness in any surroundings.
        return 240 << 16 | 240;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return EFAParticleRenderType.PARTICLE_SHEET_OPAQUE_NO_CULL;
    }


    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<SmokeWaveOptions> {

        public @NotNull Particle createParticle(@NotNull SmokeWaveOptions pType, @NotNull ClientLevel pLevel, double pX, double pY, double pZ,
                                                double pXSpeed, double pYSpeed, double pZSpeed) {
            return new SmokeWaveParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed,
                    Math.toRadians(pType.getYaw()),
                    Math.toRadians(pType.getPitch()),
                    Math.toRadians(pType.getRoll()),
                    sprites);
        }
    }
}
