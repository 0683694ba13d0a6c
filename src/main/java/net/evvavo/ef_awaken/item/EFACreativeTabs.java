/*
 * Declares one creative tab in a deferred register under the epicfight_awaken namespace, using the
 * darknight pursuiters as its icon and a translatable title. The tab only comes into being once
 * EFA_ITEM_TAB is attached to the mod event bus.
 */
package net.evvavo.ef_awaken.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EFACreativeTabs {

    public static final DeferredRegister<CreativeModeTab> EFA_ITEM_TAB = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "epicfight_awaken");

    public static final Supplier<CreativeModeTab> CREATIVE_TAB = EFA_ITEM_TAB.register("efa_items", ()
            -> CreativeModeTab.builder()
            .icon(() -> new ItemStack(EFAItems.DARKNIGHT_PURSUITERS.get()))
            .title(Component.translatable("creativetab.epicfight_awaken.efa_items"))
                    .displayItems((pParameters, pOutput) -> {
                        // Only these five items appear in the tab; the two sheaths, the blood
                        // blade and the blood blade all item are left out.
                        pOutput.accept(EFAItems.DARKNIGHT_PURSUITERS.get());
                        pOutput.accept(EFAItems.WILL_OF_KING.get());
                        pOutput.accept(EFAItems.RAGE_OF_FLAME.get());
                        pOutput.accept(EFAItems.BLEAK_ENDER_ESSENCE.get());
                        pOutput.accept(EFAItems.ENDER_ESSENCE.get());
                    })
            .build());

}
