// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import yesman.epicfight.api.forgeevent.EntityStunEvent;
import yesman.epicfight.world.damagesource.StunType;

public final class CEMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "combat_evolution");
    /** Ignores the long and knockdown stuns. */
    public static final DeferredHolder<MobEffect, MobEffect> HIGH_STUN_IMMUNITY = EFFECTS.register("high_stun_immunity",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xB0B0B0) {});
    /** Ignores every stun. */
    public static final DeferredHolder<MobEffect, MobEffect> FULL_STUN_IMMUNITY = EFFECTS.register("full_stun_immunity",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF0F0F0) {});

    private CEMobEffects() {
    }

    public static void onStun(EntityStunEvent event) {
        LivingEntity entity = event.getEntityPatch().getOriginal();
        StunType type = event.getStunType();
        if (entity.hasEffect(FULL_STUN_IMMUNITY)
                || entity.hasEffect(HIGH_STUN_IMMUNITY) && (type == StunType.LONG || type == StunType.KNOCKDOWN)) {
            event.setCanceled(true);
        }
    }
}
