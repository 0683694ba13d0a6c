// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.client.event;

import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;
import yesman.epicfight.api.event.EventHook;

public final class EpicFightClientEventHooks {
    public static final class Registry {
        public static final EventHook<RegisterPatchedRenderersEvent.AddEntity> ADD_PATCHED_ENTITY = EventHook.createEventHook();
        public static final EventHook<RegisterPatchedRenderersEvent.Item> PATCHED_ITEM = EventHook.createEventHook();
    }
}
