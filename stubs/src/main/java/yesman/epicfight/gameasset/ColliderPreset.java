// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;

public class ColliderPreset {
    public static final Collider FIST = new MultiOBBCollider(3, 0.4, 0.4, 0.4, 0.0, 0.0, 0.0);
}
