// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    VertexConsumer setColor(float r, float g, float b, float a);
    VertexConsumer setUv(float u, float v);
    VertexConsumer setLight(int light);
    VertexConsumer setNormal(float x, float y, float z);

    /**
     * Ints become floats here; Minecraft's default goes the other way, float to int.
     */
    default VertexConsumer setColor(int r, int g, int b, int a) {
        return setColor(r / 255.0F, g / 255.0F, b / 255.0F, a / 255.0F);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f v = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
        return setNormal(n.x, n.y, n.z);
    }
}
