// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.subscription;

import yesman.epicfight.api.event.EntityEventListener;

@FunctionalInterface
public interface ContextAwareEventSubscription<T> {
    void fire(T event, EntityEventListener context);
}
