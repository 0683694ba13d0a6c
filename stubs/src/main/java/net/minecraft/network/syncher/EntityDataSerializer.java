// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
