// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds three attributes, while Epic Fight registers more, such as stun armor and weight.
 */
public class EpicFightAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "epicfight");
    public static final DeferredHolder<Attribute, Attribute> IMPACT = ATTRIBUTES.register("impact", () -> new RangedAttribute("attribute.name.epicfight.impact", 0.5D, 0.0D, 1024.0D));
    public static final DeferredHolder<Attribute, Attribute> ARMOR_NEGATION = ATTRIBUTES.register("armor_negation", () -> new RangedAttribute("attribute.name.epicfight.armor_negation", 0.0D, 0.0D, 100.0D));
    public static final DeferredHolder<Attribute, Attribute> MAX_STRIKES = ATTRIBUTES.register("max_strikes", () -> new RangedAttribute("attribute.name.epicfight.max_strikes", 1.0D, 1.0D, 1024.0D));
}
