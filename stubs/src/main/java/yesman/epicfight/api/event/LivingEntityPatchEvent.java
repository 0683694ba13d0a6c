// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class LivingEntityPatchEvent extends Event {
    private final LivingEntityPatch<?> entityPatch;

    public LivingEntityPatchEvent(LivingEntityPatch<?> entityPatch) {
        this.entityPatch = entityPatch;
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return this.entityPatch;
    }
}
