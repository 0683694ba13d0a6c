// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.collider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * A box in the joint's space (half sizes v, centre c) placed in the world by entity position x model matrix x
 * joint transform of the pose, tested (separating axes) against the bounding boxes of the entities around it.
 */
public class OBBCollider extends Collider {
    private final Vector3f half;
    private final Vector3f center;
    private final int samples;

    public OBBCollider(double vx, double vy, double vz, double cx, double cy, double cz) {
        this(1, vx, vy, vz, cx, cy, cz);
    }

    protected OBBCollider(int samples, double vx, double vy, double vz, double cx, double cy, double cz) {
        this.samples = Math.max(samples, 1);
        this.half = new Vector3f((float) vx, (float) vy, (float) vz);
        this.center = new Vector3f((float) cx, (float) cy, (float) cz);
    }

    @Override
    public List<Entity> getCollidingEntities(LivingEntityPatch<?> entitypatch, DynamicAnimation animation, Joint joint, float prevPoseTime, float poseTime) {
        LivingEntity self = entitypatch.getOriginal();
        Set<Entity> result = new LinkedHashSet<>();
        for (int i = 0; i < this.samples; i++) {
            float time = this.samples == 1 ? poseTime : prevPoseTime + (poseTime - prevPoseTime) * i / (this.samples - 1);
            Matrix4f m = new Matrix4f().translation((float) self.getX(), (float) self.getY(), (float) self.getZ()).mul(entitypatch.getModelMatrix(1.0F))
                .mul(entitypatch.getArmature().getBoundTransformFor(animation.getPoseByTime(entitypatch, time, 1.0F), joint));
            Vector3f c = m.transformPosition(new Vector3f(this.center));
            Vector3f[] axes = {m.transformDirection(new Vector3f(this.half.x, 0, 0)), m.transformDirection(new Vector3f(0, this.half.y, 0)), m.transformDirection(new Vector3f(0, 0, this.half.z))};
            Vector3f extent = new Vector3f();
            for (Vector3f axis : axes) {
                extent.add(Math.abs(axis.x), Math.abs(axis.y), Math.abs(axis.z));
            }
            AABB bounds = new AABB(c.x - extent.x, c.y - extent.y, c.z - extent.z, c.x + extent.x, c.y + extent.y, c.z + extent.z);
            for (Entity entity : self.level().getEntities(self, bounds)) {
                if (intersects(c, axes, entity.getBoundingBox())) {
                    result.add(entity);
                }
            }
        }
        return new ArrayList<>(result);
    }

    /** Separating axis test of the box (centre c, half axes) against an AABB already overlapping its bounds. */
    private static boolean intersects(Vector3f c, Vector3f[] axes, AABB box) {
        Vector3f d = new Vector3f((float) (box.minX + box.maxX) / 2 - c.x, (float) (box.minY + box.maxY) / 2 - c.y, (float) (box.minZ + box.maxZ) / 2 - c.z);
        Vector3f h = new Vector3f((float) (box.maxX - box.minX) / 2, (float) (box.maxY - box.minY) / 2, (float) (box.maxZ - box.minZ) / 2);
        List<Vector3f> tests = new ArrayList<>(List.of(axes));
        for (Vector3f a : axes) {
            tests.add(new Vector3f(0, -a.z, a.y));
            tests.add(new Vector3f(a.z, 0, -a.x));
            tests.add(new Vector3f(-a.y, a.x, 0));
        }
        for (Vector3f l : tests) {
            float r = Math.abs(l.x) * h.x + Math.abs(l.y) * h.y + Math.abs(l.z) * h.z;
            for (Vector3f a : axes) {
                r += Math.abs(a.dot(l));
            }
            if (Math.abs(d.dot(l)) > r) {
                return false;
            }
        }
        return true;
    }
}
