// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.collider;

import java.util.List;

import net.minecraft.world.entity.Entity;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class Collider {
    /** Entities (other than the attacker) the collider, bound to the joint, touches between the two pose times. */
    public abstract List<Entity> getCollidingEntities(LivingEntityPatch<?> entitypatch, DynamicAnimation animation, Joint joint, float prevPoseTime, float poseTime);
}
