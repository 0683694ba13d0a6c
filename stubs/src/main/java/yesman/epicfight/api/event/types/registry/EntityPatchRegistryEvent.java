// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.registry;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public class EntityPatchRegistryEvent {
    private final Map<EntityType<?>, Function<Entity, ? extends EntityPatch<?>>> registry;

    public EntityPatchRegistryEvent(Map<EntityType<?>, Function<Entity, ? extends EntityPatch<?>>> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void registerEntityPatch(EntityType<E> type, Function<E, ? extends EntityPatch<?>> factory) {
        this.registry.put(type, entity -> factory.apply((E) entity));
    }
}
