// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
