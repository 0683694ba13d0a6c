// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
