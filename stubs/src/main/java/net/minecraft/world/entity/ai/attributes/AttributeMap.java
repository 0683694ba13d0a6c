// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** One entity's attribute instances, made from its type's supplier; absent attributes answer null. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.instances.forEach((a, i) -> attributes.put(a, new AttributeInstance(i.getAttribute(), i.getBaseValue())));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return attributes.get(attribute.value()); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.containsKey(attribute.value()); }

    // Stand-in for NeoForge's EntityAttributeModificationEvent: Epic Fight (H4) adds its attributes to each living entity.
    public void addIfAbsent(Holder<Attribute> attribute) {
        attributes.computeIfAbsent(attribute.value(), a -> new AttributeInstance(attribute, a.getDefaultValue()));
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return i.getValue();
    }
}
