// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.sounds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CESounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "combat_evolution");
    /** A sound event with no sound: used where a swing must make no noise. */
    public static final Supplier<SoundEvent> SILENCE = SOUNDS.register("silence",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("combat_evolution", "silence")));

    private CESounds() {
    }
}
