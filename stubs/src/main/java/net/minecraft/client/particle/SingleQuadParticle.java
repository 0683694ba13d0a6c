// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public float getQuadSize(float partialTicks) {
        return this.quadSize;
    }

    // One quad around the interpolated position, camera-relative (the buffer draws nothing).
    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cam.x);
        float py = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cam.y);
        float pz = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cam.z);
        float s = this.getQuadSize(partialTicks);
        int light = this.getLightColor(partialTicks);
        for (int i = 0; i < 4; i++) {
            boolean left = i < 2, bottom = i == 0 || i == 3;
            // The quad lies flat in the x-y plane with no camera rotation, whereas Minecraft turns
            // each quad to face the camera.
            buffer.addVertex(px + (left ? -s : s), py + (bottom ? -s : s), pz)
                    .setUv(left ? this.getU1() : this.getU0(), bottom ? this.getV1() : this.getV0())
                    .setColor(this.rCol, this.gCol, this.bCol, this.alpha)
                    .setLight(light);
        }
    }

    protected abstract float getU0();
    protected abstract float getU1();
    protected abstract float getV0();
    protected abstract float getV1();
}
