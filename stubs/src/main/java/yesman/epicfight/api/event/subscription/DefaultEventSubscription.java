// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.subscription;

@FunctionalInterface
public interface DefaultEventSubscription<T> {
    void fire(T event);
}
