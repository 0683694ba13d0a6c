// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

import net.minecraft.resources.ResourceLocation;

public interface IdentifierProvider {
    ResourceLocation identifier();

    static IdentifierProvider constant(ResourceLocation id) {
        return () -> id;
    }
}
