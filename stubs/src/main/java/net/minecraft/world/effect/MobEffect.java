// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    /** While active: each modifier, its amount scaled by amplifier + 1 as the game does. */
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance i = map.getInstance(attribute);
            if (i != null) {
                i.removeModifier(m.id());
                i.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
            }
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance i = map.getInstance(attribute);
            if (i != null) i.removeModifier(m.id());
        });
    }
}
