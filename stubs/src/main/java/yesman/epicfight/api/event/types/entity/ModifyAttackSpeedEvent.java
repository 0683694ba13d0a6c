// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.entity;

import net.minecraft.world.InteractionHand;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ModifyAttackSpeedEvent extends LivingEntityPatchEvent {
    private float attackSpeed;

    public ModifyAttackSpeedEvent(LivingEntityPatch<?> entityPatch, InteractionHand hand, float attackSpeed) {
        super(entityPatch);
        this.attackSpeed = attackSpeed;
    }

    public float getAttackSpeed() {
        return this.attackSpeed;
    }

    public void setAttackSpeed(float attackSpeed) {
        this.attackSpeed = attackSpeed;
    }
}
