// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils.math;

import com.mojang.blaze3d.vertex.PoseStack;

public class MathUtils {
    public static int packColor(int r, int g, int b, int a) {
        return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
    }

    public static void mulStack(PoseStack poseStack, OpenMatrix4f matrix) {
        poseStack.mulPose(matrix);
    }
}
