// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<O> {
    O get();

    ResourceLocation registryName();
}
