// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class DynamicAnimation {
    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation) {
        return 1.0F;
    }

    public void tick(LivingEntityPatch<?> entitypatch) {
    }

    public Pose getPoseByTime(LivingEntityPatch<?> entitypatch, float time, float partialTicks) {
        // Always an empty pose with no joint transforms in this stub, unlike Epic Fight, whose
        // animations build the pose from their clip's joint keyframes at the given time.
        return new Pose(0.0F);
    }
}
