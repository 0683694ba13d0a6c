// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world;

public interface Container {
}
