// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ARROW_HIT = register("entity.arrow.hit");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final SoundEvent WITHER_DEATH = register("entity.wither.death");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_DIDGERIDOO = Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT,
            ResourceLocation.withDefaultNamespace("block.note_block.didgeridoo"),
            SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.note_block.didgeridoo")));

    private static SoundEvent register(String id) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)));
    }
}
