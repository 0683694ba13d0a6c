// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.item.crafting;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient();
}
