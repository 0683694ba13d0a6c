// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Only a list of the stacks the player got besides what it holds. */
public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) {
        return !stack.isEmpty() && items.add(stack);
    }
}
