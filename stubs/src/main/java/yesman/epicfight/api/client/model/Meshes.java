// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.client.model;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Meshes {
    public static class MeshAccessor<M> implements AssetAccessor<M> {
        private final ResourceLocation id;
        private final Function<Loader, M> loader;
        private M mesh;

        private MeshAccessor(ResourceLocation id, Function<Loader, M> loader) {
            this.id = id;
            this.loader = loader;
        }

        public static <M> MeshAccessor<M> create(String modid, String path, Function<Loader, M> loader) {
            return new MeshAccessor<>(ResourceLocation.fromNamespaceAndPath(modid, path), loader);
        }

        @Override
        public M get() {
            if (this.mesh == null) {
                this.mesh = this.loader.apply(new Loader(this.id));
            }
            return this.mesh;
        }

        @Override
        public ResourceLocation registryName() {
            return this.id;
        }
    }

    /** Reads no mesh file (art): hands the factory an empty mesh named by the id. */
    public record Loader(ResourceLocation id) {
        public <M> M loadSkinnedMesh(SkinnedMesh.Factory<M> factory) {
            return factory.create(this.id.toString(), new float[0], null, Map.of());
        }
    }
}
