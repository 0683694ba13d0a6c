package net.evvavo.ef_awaken.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Plain effect with no tick logic. Attribute modifiers are added where it is registered, and the
 * skills read whether an entity has it.
 */
public class EFACommonMobEffect extends MobEffect {

    public EFACommonMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
