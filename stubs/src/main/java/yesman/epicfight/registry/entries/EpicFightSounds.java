// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Seven sounds only, far fewer than the sound events Epic Fight itself registers.
 */
public class EpicFightSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "epicfight");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLADE_HIT = register("entity.hit.blade");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLADE_RUSH_FINISHER = register("entity.hit.blade_rush_finisher");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLUNT_HIT = register("entity.hit.blunt");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLASH = register("entity.hit.clash");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHOOSH = register("entity.weapon.whoosh");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHOOSH_BIG = register("entity.weapon.whoosh_hard");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHOOSH_SHARP = register("entity.weapon.whoosh_sharp");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("epicfight", name)));
    }
}
