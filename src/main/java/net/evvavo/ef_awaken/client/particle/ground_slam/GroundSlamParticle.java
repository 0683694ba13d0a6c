/*
 * Draws a flat, textured square at a fixed light level for a ground-slam wave, turned by yaw,
 * pitch and roll that the provider converts from degrees. The particle never moves: tick only
 * copies its position into the previous one, advances the sprite frame by age and removes it once
 * its lifetime ends. render builds a basis from the three angles and maps a square in local XZ
 * through it, writing four vertices relative to the camera.
 */
package net.evvavo.ef_awaken.client.particle.ground_slam;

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

/**
 * 该粒子作用为绘制地裂波。
 */
@OnlyIn(Dist.CLIENT)
public class GroundSlamParticle extends TextureSheetParticle {
    /**
     * These angles are in radians and stay fixed for the particle's whole life.
     */
    private final double yaw, pitch, roll;
    protected final SpriteSet sprites;

    protected GroundSlamParticle(ClientLevel pLevel,
                                 double pX, double pY, double pZ,
                                 double pXSpeed, double pYSpeed, double pZSpeed,
                                 double yaw, double pitch,double roll,
                                 SpriteSet pSpriteSet) {
        super(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed);
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.sprites = pSpriteSet;
        this.lifetime = 7;
        // render uses this value as half the side length, so at 2 the square spans 4 blocks.
        this.quadSize = 2F;
        this.alpha = 0.4f;
        this.setSpriteFromAge(pSpriteSet);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // The check reads age before incrementing it, so ticks one to seven update the sprite, and
        // the eighth tick, with age 7, removes the particle.
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public void render(@NotNull VertexConsumer buffer, Camera camera, float partialTicks) {
        // 1) 计算相对相机的插值位置
        Vec3 camPos = camera.getPosition();
        // tick never changes x, y or z, so this interpolation always yields the spawn point, given
        // relative to the camera.
        float px = (float) (Mth.lerp(partialTicks, this.xo, this.x) - camPos.x);
        float py = (float) (Mth.lerp(partialTicks, this.yo, this.y) - camPos.y);
        float pz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - camPos.z);

        // 2) 获取粒子尺寸、UV、光照与颜色
        float half = this.getQuadSize(partialTicks);
        float minU = this.getU0();
        float maxU = this.getU1();
        float minV = this.getV0();
        float maxV = this.getV1();
        int light = this.getLightColor(partialTicks);

        // ===== 基底向量（先水平，再 pitch，再绕 forward 轴转 roll）=====
        // 水平 yaw 得到的右向量
        Vector3f right = new Vector3f((float) Math.cos(this.yaw), 0f, (float) Math.sin(this.yaw));
        // forward 在水平面内，等于右向量的水平法线
        // [ cosθ, 0, sinθ ] → [ -sinθ, 0, cosθ ]
        Vector3f forward = new Vector3f((float) -Math.sin(this.yaw), 0, (float) Math.cos(this.yaw));
        // Right and forward are perpendicular unit vectors for any yaw, and with up they form an
        // orthonormal basis; yaw 0 gives right (1,0,0) and forward (0,0,1).
        Vector3f up = new Vector3f(0f, 1f, 0f);

        // 先做 pitch：绕右轴，把 up/forward 一起转
        Quaternionf qPitch = new Quaternionf().fromAxisAngleRad(right, (float) this.pitch);
        // Order matters here. Pitch tilts about the horizontal right axis first, then roll turns
        // about the tilted forward axis. Swapping the two steps changes the result for non-zero
        // angles.
        forward.rotate(qPitch);
        up.rotate(qPitch);

        // 再做 roll：绕“有 pitch 后的 forward”轴旋转，同时更新 right 与 up
        Quaternionf qRoll = new Quaternionf().fromAxisAngleRad(forward, (float) this.roll);
        right.rotate(qRoll);
        up.rotate(qRoll);

        // 2) 局部四边形顶点（法线对齐到 +Y，后续用基底映射到世界）
        // Quad 平面此刻位于 XZ，法线天然是 +Y
        double[] localX = new double[]{ -half, -half,  half,  half };
        double[] localY = new double[]{  0d,     0d,    0d,    0d }; // 在平面上摆放，不靠 Y 抬升
        // Local X follows the right axis and local Z the forward axis. With all angles zero and
        // half = 2, vertex 0 lands at (px - 2, py, pz - 2).
        double[] localZ = new double[]{ -half,  half,  half, -half };
        // 各顶点对应的 UV
        float[]  uArr   = new float[]{ minU, minU, maxU, maxU };
        // U follows local X, while V runs from maxV at local Z = -half to minV at +half, so the
        // top edge of the texture faces forward.
        float[]  vArr   = new float[]{ maxV, minV, minV, maxV };

        // 3) 写四个顶点（世界坐标 = 粒子中心 + 基底变换后的局部坐标）
        for (int i = 0; i < 4; i++) {
            double lx = localX[i], ly = localY[i], lz = localZ[i];

            // 把局部坐标通过基底向量映射到世界（Y 不再简单叠加，而是沿 forward 方向承接 lz）
            double wx = px + lx * right.x() + ly * up.x() + lz * forward.x();
            double wy = py + lx * right.y() + ly * up.y() + lz * forward.y();
            double wz = pz + lx * right.z() + ly * up.z() + lz * forward.z();

            buffer.addVertex((float) wx, (float) wy, (float) wz)
                    .setUv(uArr[i], vArr[i])
                    .setColor(this.rCol, this.gCol, this.bCol, this.alpha)
                    .setLight(light);
        }
    }

    public int getLightColor(float partialTick) {
        // Returns a constant, so the world light where the particle sits never changes its
        // brightness.
        return 0xF000F0;
    }

    public @NotNull ParticleRenderType getRenderType() {
        return EFAParticleRenderType.PARTICLE_SHEET_OPAQUE_NO_CULL;
    }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<GroundSlamOptions> {
        @Override
        public @NotNull Particle createParticle(@NotNull GroundSlamOptions pType,
                                                @NotNull ClientLevel pLevel,
                                                double pX, double pY, double pZ,
                                                double pXSpeed, double pYSpeed, double pZSpeed)
        {
            // The speeds are passed on, but tick never applies them, so they leave the position
            // unchanged.
            return new GroundSlamParticle(pLevel, pX, pY, pZ,
                    pXSpeed, pYSpeed, pZSpeed,
                    Math.toRadians(pType.getYaw()), Math.toRadians(pType.getPitch()), Math.toRadians(pType.getRoll()), sprites);
        }
    }
}
