// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public abstract class EntityPatch<T extends Entity> {
    protected final T original;

    protected EntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return this.original;
    }

    public boolean isLogicalClient() {
        return this.original.level().isClientSide();
    }

    public void onAddedToLevel() {
    }

    public void tick() {
    }
}
