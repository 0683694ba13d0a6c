// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A joml matrix (new = identity). */
public class OpenMatrix4f extends Matrix4f {
    @Override
    public OpenMatrix4f scale(float x, float y, float z) {
        super.scale(x, y, z);
        return this;
    }

    /** Model space (forward -Z) turned to face yRot; no translation (callers add the position). */
    public static OpenMatrix4f createModelMatrix(Entity entity, float yRot, float partialTicks) {
        OpenMatrix4f matrix = new OpenMatrix4f();
        matrix.rotateY((float) Math.toRadians(180.0F - yRot));
        return matrix;
    }

    public static OpenMatrix4f mul(OpenMatrix4f left, OpenMatrix4f right, OpenMatrix4f dest) {
        OpenMatrix4f result = dest == null ? new OpenMatrix4f() : dest;
        left.mul(right, result);
        return result;
    }

    /** Transforms a point. */
    public static Vec3 transform(OpenMatrix4f matrix, Vec3 vec) {
        Vector3f result = matrix.transformPosition((float) vec.x, (float) vec.y, (float) vec.z, new Vector3f());
        return new Vec3(result.x, result.y, result.z);
    }
}
