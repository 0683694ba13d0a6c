/*
 * Helpers for registering and removing Epic Fight entity event listeners. A UUID is turned into a
 * constant identifier in the "epicfight_awaken" namespace, so every listener added under one UUID
 * can later be dropped with a single `remove` call for that UUID. Overloads that take an
 * `IdentifierProvider` and a priority pass both straight through instead. The `addEvenIfCanceled`
 * variants adapt a plain `Consumer` into a context-aware subscription.
 */
package net.evvavo.ef_awaken.efassets.events;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EventHook;
import yesman.epicfight.api.event.IdentifierProvider;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.api.event.subscription.ContextAwareEventSubscription;
import yesman.epicfight.api.event.subscription.DefaultEventSubscription;

public final class EFAEventSubscriptions {

    /**
     * This class holds only static helpers, so the private constructor keeps it from being
     * instantiated.
     */
    private EFAEventSubscriptions() {}

    /**
     * Registers with no explicit priority, under the identifier derived from `uuid`. Passing the
     * same UUID to `remove` later drops this listener.
     */
    public static <T extends LivingEntityPatchEvent> void add(EntityEventListener eventListener,
                                                              EventHook<T> eventHook,
                                                              UUID uuid,
                                                              DefaultEventSubscription<T> subscription) {
        eventListener.registerEvent(eventHook, subscription, id(uuid));
    }

    /**
     * The caller chooses the identifier and priority here. `remove(UUID)` only builds UUID-based
     * identifiers, so it reaches these listeners only if the provider yields the same identifier.
     */
    public static <T extends LivingEntityPatchEvent> void add(EntityEventListener eventListener,
                                                              EventHook<T> eventHook,
                                                              DefaultEventSubscription<T> subscription,
                                                              IdentifierProvider identifierProvider,
                                                              int priority) {
        eventListener.registerEvent(eventHook, subscription, identifierProvider, priority);
    }

    public static <T extends LivingEntityPatchEvent & CancelableEvent> void addEvenIfCanceled(EntityEventListener eventListener,
                                                                                              EventHook<T> eventHook,
                                                                                              UUID uuid,
                                                                                              Consumer<T> subscription) {
        // The lambda discards the event context argument and hands just the event to the consumer.
        ContextAwareEventSubscription<T> contextAwareEvent = (event, eventContext) -> subscription.accept(event);
        eventListener.registerContextAwareEvent(eventHook, contextAwareEvent, id(uuid));
    }

    public static <T extends LivingEntityPatchEvent & CancelableEvent> void addEvenIfCanceled(EntityEventListener eventListener,
                                                                                              EventHook<T> eventHook,
                                                                                              Consumer<T> subscription,
                                                                                              IdentifierProvider identifierProvider,
                                                                                              int priority) {
        // A lambda has no type of its own, so with `var` the cast supplies the functional
        // interface type that the compiler needs.
        var contextAwareEvent = (ContextAwareEventSubscription<T>) (event, eventContext) -> subscription.accept(event);
        eventListener.registerContextAwareEvent(eventHook, contextAwareEvent, identifierProvider, priority);
    }

    public static void remove(EntityEventListener eventListener, UUID uuid) {
        // Drops every listener registered under this UUID's identifier, whichever hook it was
        // attached to.
        eventListener.removeListenersBelongTo(id(uuid));
    }

    private static IdentifierProvider id(UUID uuid) {
        // `UUID.toString` yields lowercase hex digits and hyphens, all of which are valid in a
        // resource path. A null UUID would throw here.
        return IdentifierProvider.constant(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", uuid.toString()));
    }
}
