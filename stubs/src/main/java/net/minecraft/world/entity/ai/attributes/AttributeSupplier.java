// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** The attributes an entity type has, with their base values. */
public class AttributeSupplier {
    final Map<Attribute, AttributeInstance> instances;

    private AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = instances;
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute.value()); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double base) {
            instances.put(attribute.value(), new AttributeInstance(attribute, base));
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(instances)); }
    }
}
