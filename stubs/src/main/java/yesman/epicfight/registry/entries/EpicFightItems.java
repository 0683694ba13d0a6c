// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import yesman.epicfight.world.item.SkillBookItem;

/**
 * Only the skill book here; Epic Fight also registers weapons.
 */
public class EpicFightItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "epicfight");
    public static final DeferredHolder<Item, SkillBookItem> SKILLBOOK = ITEMS.register("skillbook", () -> new SkillBookItem(new Item.Properties().stacksTo(1)));
}
