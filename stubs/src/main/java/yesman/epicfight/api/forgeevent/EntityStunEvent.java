// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.forgeevent;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;

public class EntityStunEvent extends Event implements ICancellableEvent {
    private final LivingEntityPatch<?> entityPatch;
    private final StunType stunType;

    public EntityStunEvent(LivingEntityPatch<?> entityPatch, StunType stunType) {
        this.entityPatch = entityPatch;
        this.stunType = stunType;
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return this.entityPatch;
    }

    public StunType getStunType() {
        return this.stunType;
    }
}
