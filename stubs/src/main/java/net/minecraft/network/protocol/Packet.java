// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
