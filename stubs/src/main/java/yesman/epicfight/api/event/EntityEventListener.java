// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.event.subscription.ContextAwareEventSubscription;
import yesman.epicfight.api.event.subscription.DefaultEventSubscription;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EntityEventListener {
    private record Subscription(Object subscription, boolean contextAware, ResourceLocation owner, int priority) {
    }

    private final LivingEntityPatch<?> entityPatch;
    private final Map<EventHook<?>, List<Subscription>> subscriptions = new HashMap<>();

    public EntityEventListener(LivingEntityPatch<?> entityPatch) {
        this.entityPatch = entityPatch;
    }

    public boolean isLogicalClient() {
        return this.entityPatch.isLogicalClient();
    }

    public <T> void registerEvent(EventHook<T> hook, DefaultEventSubscription<T> subscription, IdentifierProvider id) {
        this.registerEvent(hook, subscription, id, 0);
    }

    public <T> void registerEvent(EventHook<T> hook, DefaultEventSubscription<T> subscription, IdentifierProvider id, int priority) {
        this.add(hook, new Subscription(subscription, false, id.identifier(), priority));
    }

    public <T> void registerContextAwareEvent(EventHook<T> hook, ContextAwareEventSubscription<T> subscription, IdentifierProvider id) {
        this.registerContextAwareEvent(hook, subscription, id, 0);
    }

    public <T> void registerContextAwareEvent(EventHook<T> hook, ContextAwareEventSubscription<T> subscription, IdentifierProvider id, int priority) {
        this.add(hook, new Subscription(subscription, true, id.identifier(), priority));
    }

    private void add(EventHook<?> hook, Subscription subscription) {
        List<Subscription> list = this.subscriptions.computeIfAbsent(hook, k -> new ArrayList<>());
        int i = 0;
        while (i < list.size() && list.get(i).priority >= subscription.priority) {
            i++;
        }
        list.add(i, subscription);
    }

    public void removeListenersBelongTo(IdentifierProvider id) {
        ResourceLocation owner = id.identifier();
        this.subscriptions.values().forEach(list -> list.removeIf(s -> s.owner.equals(owner)));
    }

    @SuppressWarnings("unchecked")
    <T> void post(EventHook<T> hook, T event) {
        List<Subscription> list = this.subscriptions.get(hook);
        if (list == null) {
            return;
        }
        for (Subscription s : new ArrayList<>(list)) {
            if (s.contextAware) {
                ((ContextAwareEventSubscription<T>) s.subscription).fire(event, this);
            } else if (!(event instanceof CancelableEvent cancelable && cancelable.isCanceled())) {
                ((DefaultEventSubscription<T>) s.subscription).fire(event);
            }
        }
    }
}
