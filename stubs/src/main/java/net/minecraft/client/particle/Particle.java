// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean removed;
    protected int age, lifetime;
    protected float gravity, friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F, roll, oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = (int) (4.0F / (this.random.nextFloat() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Velocity is kept exactly as given, whereas Minecraft's constructor adds a random spread
        // and rescales it to a random speed.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        this.yd -= 0.04 * this.gravity;
        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    // No block collision in the stand-in world.
    public void move(double dx, double dy, double dz) {
        this.setPos(this.x + dx, this.y + dy, this.z + dz);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // No light engine: full bright.
    protected int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !this.removed;
    }
}
