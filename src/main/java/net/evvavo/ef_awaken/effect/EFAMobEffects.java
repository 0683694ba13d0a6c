/*
 * Registers three beneficial mob effects under the epicfight_awaken namespace through one
 * DeferredRegister. The flame and lightning effects also raise attack damage, and the dual-sword
 * passive checks these two effects to swap swing sounds and the trail.
 */
package net.evvavo.ef_awaken.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EFAMobEffects{
    /**
     * The holders below resolve only after this register has been attached to the mod event bus
     * and registration has run.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "epicfight_awaken");

    public static final DeferredHolder<MobEffect,MobEffect> CURSE_OF_NIGHT = EFFECTS.register("curse_of_night",
            ()->new EFACommonMobEffect(MobEffectCategory.BENEFICIAL, 0xFF1010));


    /**
     * ADD_MULTIPLIED_TOTAL with 0.2 multiplies the final attack damage by 1.2, so 10 damage
     * becomes 12; the lightning effect below does the same with its own modifier id.
     */
    public static final DeferredHolder<MobEffect,MobEffect> FLAME_ENCHANTMENT = EFFECTS.register("flame_enchant",
            ()->new EFACommonMobEffect(MobEffectCategory.BENEFICIAL, 0xFF0000).
                    addAttributeModifier(Attributes.ATTACK_DAMAGE, ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "flame_enchantment_attack"), 0.2,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));


    public static final DeferredHolder<MobEffect,MobEffect> LIGHTNING_ENCHANTMENT = EFFECTS.register("lightning_enchant",
            ()->new EFACommonMobEffect(MobEffectCategory.BENEFICIAL, 0xFFFF00).
                    addAttributeModifier(Attributes.ATTACK_DAMAGE, ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "lightning_enchantment_attack"), 0.2,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
}
