// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
    private final int maxDamage, maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final ItemAttributeModifiers attributeModifiers;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.attributeModifiers = properties.attributeModifiers;
    }

    @Override
    public Item asItem() { return this; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public int getMaxDamage() { return maxDamage; }
    public int getMaxStackSize() { return maxStackSize; }
    public Rarity getRarity() { return rarity; }
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return attributeModifiers; }

    /** True when the hit should go on to postHurtEnemy (weapons). */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public static class Properties {
        int maxDamage, maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            this.attributeModifiers = modifiers;
            return this;
        }
    }
}
