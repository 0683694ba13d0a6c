/*
 * A flat, textured quad that rides along with an entity. Each tick copies the entity's position
 * plus an offset, and each render builds an oriented plane from yaw, pitch and roll and writes
 * four camera-relative vertices. Size interpolates from startScale to endScale over the lifetime,
 * and subclasses adjust fading, light and mask recording through protected hooks. initFromOptions
 * must run before the first tick or render, because offset is only set there and both methods add
 * it to the entity position.
 */
package net.evvavo.ef_awaken.client.particle.blade;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.client.particle.EFAParticleRenderType;
import net.evvavo.ef_awaken.client.shader.effects.BloodBladeParticleShaderEffect;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class CommonBladeParticle extends TextureSheetParticle {

    protected final SpriteSet sprites;
    /**
     * Looked up in the level on every tick and render; if no entity has this ID, the particle
     * stays at its last position.
     */
    protected int entityID;
    protected Vec3 offset;
    protected float startScale;
    protected float endScale;
    protected float yaw;
    protected float pitch;

    public CommonBladeParticle(ClientLevel level,
                               double x, double y, double z,
                               double xd, double yd, double zd,
                               SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.gravity = 0;
        this.sprites = sprites;
        this.setSpriteFromAge(sprites);
    }

    @Override
    public float getQuadSize(float pScaleFactor) {
        // The argument is the partial tick from render. Example: lifetime 6, age 3 and partial 0
        // give progress 0.5, a size halfway between the two scales; the clamp keeps it at endScale
        // after the lifetime.
        float progress = (this.age + pScaleFactor) / this.lifetime;
        progress = Mth.clamp(progress, 0f, 1f);
        return Mth.lerp(progress, this.startScale, this.endScale);
    }

    @Override
    public int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    public void initFromOptions(int entityID, Vec3 offset, float startScale, float endScale, float yaw, float pitch, float roll) {
        this.entityID = entityID;
        this.offset = offset;
        this.startScale = startScale;
        this.endScale = endScale;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        // Base opacity; subclasses that need another value set alpha after calling this method.
        this.alpha = 0.25f;
    }

    /**
     * Hook checked once per vertex in render; returning true also sends each vertex to
     * BloodBladeParticleShaderEffect.
     */
    protected boolean recordsParticleShaderMask() {
        return false;
    }

    protected float getRenderAlpha(float partialTicks) {
        return this.alpha;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;

        Entity entity = this.level.getEntity(entityID);
        // The entity's position replaces x, y and z; velocity is never applied, so a particle
        // whose entity is gone stays still.
        if (entity != null) {
            Vec3 pos = entity.position().add(this.offset);
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
        }

        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public void render(@NotNull VertexConsumer buffer,
                       Camera camera,
                       float partialTicks) {
        Vec3 camPos = camera.getPosition();
        float px;
        float py;
        float pz;

        Entity entity = this.level.getEntity(entityID);
        if (entity != null) {
            // Uses the entity's interpolated position for smooth motion between ticks; otherwise
            // it interpolates the particle's own previous and current positions.
            Vec3 pos = entity.getPosition(partialTicks).add(this.offset);
            px = (float) (pos.x - camPos.x);
            py = (float) (pos.y - camPos.y);
            pz = (float) (pos.z - camPos.z);
        } else {
            px = (float) (Mth.lerp(partialTicks, this.xo, this.x) - camPos.x);
            py = (float) (Mth.lerp(partialTicks, this.yo, this.y) - camPos.y);
            pz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - camPos.z);
        }

        float size = getQuadSize(partialTicks);
        float u0 = this.getU0();
        float u1 = this.getU1();
        float v0 = this.getV0();
        float v1 = this.getV1();
        int light = this.getLightColor(partialTicks);

        // Build the plane's basis from yaw, then tilt it by pitch and roll
        Vector3f forward = new Vector3f(-(float) Math.sin(this.yaw), 0, (float) Math.cos(this.yaw));
        // With yaw 0, forward is +Z and right is +X; both turn together about the vertical axis
        // and stay perpendicular.
        Vector3f right =  new Vector3f((float) Math.cos(this.yaw), 0, (float) Math.sin(this.yaw));
        Vector3f up = new Vector3f(0, 1, 0);

        Quaternionf pitchQuat = new Quaternionf().fromAxisAngleRad(right, this.pitch);
        forward.rotate(pitchQuat);
        up.rotate(pitchQuat);

        // Roll turns about forward after pitch has tilted it, so the plane spins about its already
        // tilted axis.
        Quaternionf rollQuat = new Quaternionf().fromAxisAngleRad(forward, this.roll);
        right.rotate(rollQuat);
        up.rotate(rollQuat);

        // Quad corners in the local plane (x along right, z along forward)
        double[] x = { -size, -size, size, size };
        // All local Y values are zero, so up never moves a corner and the quad lies in the
        // right-forward plane; size is the half-width, making the square 2 × size across.
        double[] y = {   0,     0,    0,   0   };
        double[] z = { -size,  size,  size, -size };

        for (int i = 0; i < 4; ++i) {
            double localX = x[i], localY = y[i], localZ = z[i];
            double worldX = px + localX * right.x() + localY * up.x() + localZ * forward.x();
            double worldY = py + localX * right.y() + localY * up.y() + localZ * forward.y();
            double worldZ = pz + localX * right.z() + localY * up.z() + localZ * forward.z();

            // Corners 0 to 3 get the UVs (u0,v1), (u0,v0), (u1,v0) and (u1,v1), in the corner
            // order above.
            float u = (i == 0 || i == 1) ? u0 : u1;
            float v = (i == 0 || i == 3) ? v1 : v0;
            if (recordsParticleShaderMask()) {
                // Receives the same camera-relative coordinates as the vertex buffer, four per
                // particle each frame.
                BloodBladeParticleShaderEffect.INSTANCE.recordMaskVertex((float) worldX, (float) worldY, (float) worldZ);
            }
            buffer.addVertex((float) worldX, (float) worldY, (float) worldZ)
                    .setUv(u, v)
                    .setColor(this.rCol, this.gCol, this.bCol, getRenderAlpha(partialTicks))
                    .setLight(light);
        }
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return EFAParticleRenderType.PARTICLE_SHEET_OPAQUE_NO_CULL;
    }

}
