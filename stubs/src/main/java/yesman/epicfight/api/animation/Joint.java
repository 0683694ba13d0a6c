// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

import org.joml.Vector3f;

/** A joint with a fixed model-space offset (model forward = -Z, right = +X, feet at the origin). */
public class Joint {
    private final String name;
    private final int id;
    private final Vector3f offset;

    public Joint(String name, int id, float x, float y, float z) {
        this.name = name;
        this.id = id;
        this.offset = new Vector3f(x, y, z);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Vector3f getOffset() {
        return this.offset;
    }
}
