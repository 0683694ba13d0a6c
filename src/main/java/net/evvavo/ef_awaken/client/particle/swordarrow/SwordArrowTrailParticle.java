package net.evvavo.ef_awaken.client.particle.swordarrow;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.NoRenderParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Invisible emitter bound to one sword arrow. While the arrow flies it lays a line of dark dust
 * along the stretch it covered since the last tick; it ends when the arrow is gone.
 */
@OnlyIn(Dist.CLIENT)
public class SwordArrowTrailParticle extends NoRenderParticle {

    private static final DustParticleOptions TRAIL = new DustParticleOptions(new Vector3f(0.3F, 0.05F, 0.4F), 0.8F);
    /**
     * Dust particles per tick of flight.
     */
    private static final int DENSITY = 4;

    private final int entityID;

    protected SwordArrowTrailParticle(ClientLevel level, int entityID) {
        super(level, 0.0, 0.0, 0.0);
        this.entityID = entityID;
    }

    @Override
    public void tick() {
        Entity arrow = this.level.getEntity(this.entityID);
        if (arrow == null || !arrow.isAlive()) {
            this.remove();
            return;
        }
        this.setPos(arrow.getX(), arrow.getY(), arrow.getZ());
        // Previous and current tick position. An arrow stuck in a block has not moved and lays
        // nothing.
        Vec3 from = arrow.getPosition(0.0F);
        Vec3 to = arrow.position();
        if (from.distanceToSqr(to) < 1.0E-4) {
            return;
        }
        Vec3 step = to.subtract(from).scale(1.0 / DENSITY);
        for (int i = 0; i < DENSITY; i++) {
            Vec3 pos = from.add(step.scale(i));
            this.level.addParticle(TRAIL, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        /**
         * x carries the arrow's entity id as raw bits (SwordArrowPatch), so it is read back bit for
         * bit and never as a number. The other arguments are unused.
         */
        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new SwordArrowTrailParticle(level, (int) Double.doubleToRawLongBits(x));
        }
    }
}
