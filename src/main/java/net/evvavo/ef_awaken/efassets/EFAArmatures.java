/*
 * Declares the armature for the vacuum slice entity and binds it to that entity type.
 * registerArmatures calls get() on the entity holder, so it must run after that entity is
 * registered.
 */
package net.evvavo.ef_awaken.efassets;

import net.evvavo.ef_awaken.entity.EFAEntities;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;

public class EFAArmatures {

    public static Armatures.ArmatureAccessor<Armature> VACUUM_SLICE_ARMATURE = Armatures.ArmatureAccessor.create("epicfight_awaken","entity/vacuum_slice", Armature::new);

    public static void registerArmatures() {
        Armatures.registerEntityTypeArmature(EFAEntities.VACUUM_SLICE.get(), VACUUM_SLICE_ARMATURE);
    }
}
