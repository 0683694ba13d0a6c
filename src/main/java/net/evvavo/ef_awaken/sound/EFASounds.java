/*
 * Declares the mod's sound events through one deferred register; each field is a supplier that
 * resolves to its sound event once registration has happened.
 */
package net.evvavo.ef_awaken.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EFASounds {

    /**
     * This field must stay declared above the sound fields, because static initializers run in
     * textual order and registerSound uses it.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "epicfight_awaken");

    public static final Supplier<SoundEvent> VACUUM_SLICE_1 = registerSound("skill.vacuum_slice_1");
    public static final Supplier<SoundEvent> VACUUM_SLICE_2 = registerSound("skill.vacuum_slice_2");
    public static final Supplier<SoundEvent> GROUND_SLAM = registerSound("ground_slam");
    public static final Supplier<SoundEvent> SLASH_1 = registerSound("slash_1");
    public static final Supplier<SoundEvent> SLASH_2 = registerSound("slash_2");
    public static final Supplier<SoundEvent> LIGHTNING_START = registerSound("lightning_start");
    public static final Supplier<SoundEvent> LIGHTNING_ENCHANT = registerSound("lightning_enchant");

    public static Supplier<SoundEvent> registerSound(String name) {
        // The registry name and the sound event's id share the same path under the
        // epicfight_awaken namespace; a variable-range event's hearing distance grows with the
        // volume it is played at.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", name)));
    }
}
