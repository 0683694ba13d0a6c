/*
 * Declares nine items in one deferred register under the epicfight_awaken namespace: four weapons
 * built on the EFA_NEVER_BREAK tier and five plain items. Each Supplier yields its item only after
 * the register has been processed, so get() belongs in code that runs after registration, such as
 * the creative tab and the renderer hooks.
 */
package net.evvavo.ef_awaken.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.evvavo.ef_awaken.item.weapon.EFAWeaponItem;

public class EFAItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "epicfight_awaken");

    /**
     * The darknight pursuiters differ from the other three weapons in the two numbers passed, 4
     * and -2.0f against 7 and -2.4f, and in epic rarity.
     */
    public static final Supplier<Item> DARKNIGHT_PURSUITERS = ITEMS.register("darknight_pursuiters",
            () -> new EFAWeaponItem(EFATiers.EFA_NEVER_BREAK, 4, -2.0f,
                    new Item.Properties().fireResistant()
                            .rarity(Rarity.EPIC)));

    public static final Supplier<Item> WILL_OF_KING = ITEMS.register("will_of_king",
            () -> new EFAWeaponItem(EFATiers.EFA_NEVER_BREAK, 7, -2.4f,
                    new Item.Properties().fireResistant()
                            .rarity(Rarity.RARE)));

    public static final Supplier<Item> RAGE_OF_FLAME = ITEMS.register("rage_of_flame",
            () -> new EFAWeaponItem(EFATiers.EFA_NEVER_BREAK, 7, -2.4f,
                    new Item.Properties().fireResistant()
                            .rarity(Rarity.RARE)));

    /**
     * The sheath items are plain Items with no tier and a stack size of one.
     */
    public static final Supplier<Item> SHEATH = ITEMS.register("sheath",
            () -> new Item(new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> BLOOD_BLADE = ITEMS.register("blood_blade",
            () -> new EFAWeaponItem(EFATiers.EFA_NEVER_BREAK, 7, -2.4f,
                    new Item.Properties().fireResistant()
                            .rarity(Rarity.RARE)));

    public static final Supplier<Item> BLOOD_BLADE_SHEATH = ITEMS.register("blood_blade_sheath",
            () -> new Item(new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> BLOOD_BLADE_ALL = ITEMS.register("blood_blade_all",
            () -> new Item(new Item.Properties().stacksTo(1)));

    /**
     * The two essences are plain fire-resistant items; only their rarity differs, rare for the
     * bleak one and epic for the other.
     */
    public static final Supplier<Item> BLEAK_ENDER_ESSENCE = ITEMS.register("bleak_ender_essence",
            () -> new Item(new Item.Properties().fireResistant()
                            .rarity(Rarity.RARE)));

    public static final Supplier<Item> ENDER_ESSENCE = ITEMS.register("ender_essence",
            () -> new Item(new Item.Properties().fireResistant()
                            .rarity(Rarity.EPIC)));

}
