// Stand-in for NeoForge (host), not the real thing.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** The game bus refuses listeners of mod-bus events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("mod-bus event " + type.getName() + " on the game bus");
        }
    }).build();
}
