// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.level.block;

public class Block {
}
