/*
 * Registers, on the mod bus, the attribute set for vacuum slice entities and the Epic Fight
 * patches for sword arrows and vacuum slices. The static block passes setPatch to Epic Fight's
 * entity patch registry when the class loads, because setPatch has no @SubscribeEvent of its own.
 */
package net.evvavo.ef_awaken.event.mod;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.evvavo.ef_awaken.entity.EFAEntities;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrowPatch;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
import net.evvavo.ef_awaken.entity.slash.VacuumSlicePatch;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.registry.EntityPatchRegistryEvent;

@EventBusSubscriber(modid = "epicfight_awaken", bus = EventBusSubscriber.Bus.MOD)
public class ModEvent {

    static {
        EpicFightEventHooks.Registry.ENTITY_PATCH.registerEvent(ModEvent::setPatch, "epicfight_awaken");
    }

    @SubscribeEvent
    public static void entityAttributes(EntityAttributeCreationEvent event){
        // The attribute map built by createAttributes becomes the default for every vacuum slice
        // spawned afterwards.
        event.put(EFAEntities.VACUUM_SLICE.get(), VacuumSliceEntity.createAttributes().build());
    }

    public static void setPatch(EntityPatchRegistryEvent event){
        // Each patch constructor is passed by reference, so Epic Fight creates a new patch for
        // every entity of that type.
        event.registerEntityPatch(EFAEntities.SWORD_ARROW.get(), SwordArrowPatch::new);
        event.registerEntityPatch(EFAEntities.VACUUM_SLICE.get(), VacuumSlicePatch::new);
    }

}
