// Stand-in for NeoForge (host), not the real thing.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
