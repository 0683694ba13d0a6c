package net.evvavo.ef_awaken.util;

import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Turns points given in a joint's space into world positions. Used on both sides.
 */
public class ArmatureUtil {

    /**
     * World position of localOffset under the pose the animator holds now. For example (0, 0, -1.2)
     * on toolR is 1.2 along the blade from the hand.
     */
    public static Vec3 getJointWorldPosition(LivingEntityPatch<?> patch, Joint joint, Vec3 localOffset) {
        return toWorld(patch, patch.getAnimator().getPose(1.0F), joint, localOffset, 1.0F);
    }

    /**
     * Same, under the pose the current animation has at animationElapsedTime (seconds), so a fast
     * swing can be sampled between two ticks. Without a playing animation the current pose is used.
     */
    public static Vec3 getJointWorldPosition(LivingEntityPatch<?> patch, Joint joint, Vec3 localOffset, float animationElapsedTime, float partialTick) {
        AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
        Pose pose = player == null || player.getAnimation() == null
                ? patch.getAnimator().getPose(partialTick)
                : player.getAnimation().get().getPoseByTime(patch, animationElapsedTime, partialTick);
        return toWorld(patch, pose, joint, localOffset, partialTick);
    }

    /**
     * Joint transform first, then the model matrix (yaw and scale), then the entity's position.
     */
    private static Vec3 toWorld(LivingEntityPatch<?> patch, Pose pose, Joint joint, Vec3 localOffset, float partialTick) {
        OpenMatrix4f jointTransform = patch.getArmature().getBoundTransformFor(pose, joint);
        OpenMatrix4f transform = OpenMatrix4f.mul(patch.getModelMatrix(partialTick), jointTransform, null);
        return OpenMatrix4f.transform(transform, localOffset).add(patch.getOriginal().getPosition(partialTick));
    }
}
