// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.event.subscription.DefaultEventSubscription;
import yesman.epicfight.api.utils.side.LogicalSide;

public class EventHook<T> {
    private final LogicalSide side;
    private final List<DefaultEventSubscription<T>> listeners = new ArrayList<>();

    private EventHook(LogicalSide side) {
        this.side = side;
    }

    public static <T> EventHook<T> createEventHook() {
        return new EventHook<>(null);
    }

    public static <T> EventHook<T> createSidedEventHook(LogicalSide side) {
        return new EventHook<>(side);
    }

    public void registerEvent(DefaultEventSubscription<T> subscription, String modid) {
        this.listeners.add(subscription);
    }

    public T post(T event) {
        for (DefaultEventSubscription<T> listener : this.listeners) {
            listener.fire(event);
        }
        return event;
    }

    public T postWithListener(T event, EntityEventListener listener) {
        if (this.side == null || (this.side == LogicalSide.CLIENT) == listener.isLogicalClient()) {
            listener.post(this, event);
        }
        return event;
    }
}
