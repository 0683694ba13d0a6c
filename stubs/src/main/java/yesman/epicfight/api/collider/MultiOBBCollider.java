// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.collider;

/** An OBB swept over count poses between the previous and the current pose time. */
public class MultiOBBCollider extends OBBCollider {
    public MultiOBBCollider(int count, double vx, double vy, double vz, double cx, double cy, double cz) {
        super(count, vx, vy, vz, cx, cy, cz);
    }
}
