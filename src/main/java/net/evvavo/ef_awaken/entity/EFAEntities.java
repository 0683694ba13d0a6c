/*
 * Registers the mod's four entity types under the epicfight_awaken namespace through one deferred
 * register. Each public field is a supplier that yields its type only after that register has been
 * attached to the mod event bus and registration has run, so the types must not be read during
 * static class loading.
 */
package net.evvavo.ef_awaken.entity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;
import net.evvavo.ef_awaken.entity.projectile.hook.GrapplingHook;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrow;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;

/**
 * 记录Mod中使用的实体类型
 */
public class EFAEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "epicfight_awaken");

    /**
     * A 0.5 by 0.5 box, tracked for clients within 4 chunks and synced every 20 ticks.
     */
    public static final Supplier<EntityType<SwordArrow>> SWORD_ARROW = EFAEntities.ENTITY_TYPES.register(
            "sword_arrow",
            () -> EntityType.Builder.of(SwordArrow::new, MobCategory.MISC).sized(0.5F, 0.5F)
                    .clientTrackingRange(4).updateInterval(20).build("sword_arrow")
    );

    public static final Supplier<EntityType<GrapplingHook>> GRAPPLING_HOOK = EFAEntities.ENTITY_TYPES.register(
            "grappling_hook",
            () -> EntityType.Builder.of(GrapplingHook::new, MobCategory.MISC).sized(0.25F, 0.25F)
                    .build("grappling_hook")
    );

    /**
     * Zero-size, resent to clients every tick, blocked from the summon command and never written
     * to saves, which fits a marker that lives only a few ticks.
     */
    public static final Supplier<EntityType<EFADodgeIndicator>> EFA_DODGE_INDICATOR = EFAEntities.ENTITY_TYPES.register(
            "efa_dodge_left",
            () -> EntityType.Builder.of(EFADodgeIndicator::new, MobCategory.MISC).sized(0.0F, 0.0F).clientTrackingRange(6).updateInterval(1).noSummon().noSave().build("efa_dodge_left")
    );

    public static final Supplier<EntityType<VacuumSliceEntity>> VACUUM_SLICE = EFAEntities.ENTITY_TYPES.register(
            "vacuum_slice",
            () -> EntityType.Builder.of(VacuumSliceEntity::new, MobCategory.MISC).sized(0.0F, 0.0F).noSave().build("vacuum_slice")
    );

}
