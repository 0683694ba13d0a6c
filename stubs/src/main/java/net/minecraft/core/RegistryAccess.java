// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    // Stand-in: the one game-wide access, answering from BuiltInRegistries.
    RegistryAccess BUILTIN = new RegistryAccess() {
    };

    @SuppressWarnings("unchecked")
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) BuiltInRegistries.registry((ResourceKey) key);
    }
}
