// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class DodgeEvent extends LivingEntityPatchEvent {
    private final DamageSource damageSource;

    public DodgeEvent(LivingEntityPatch<?> entityPatch, DamageSource damageSource, Vec3 location) {
        super(entityPatch);
        this.damageSource = damageSource;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }
}
