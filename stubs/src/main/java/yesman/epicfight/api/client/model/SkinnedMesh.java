// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.client.model;

import java.util.Map;

/** A mesh holds no geometry here: meshes are art and nothing is drawn. */
public class SkinnedMesh {
    public SkinnedMesh(String name, float[] vertices, SkinnedMesh parent, Map<String, String> properties) {
    }

    @FunctionalInterface
    public interface Factory<M> {
        M create(String name, float[] vertices, SkinnedMesh parent, Map<String, String> properties);
    }
}
