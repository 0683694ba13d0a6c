/*
 * Shared attack collider shapes, each made of five oriented boxes. The longsword shape is offset
 * 1.2 along negative Z, and the fist shape is a small box at the origin.
 */
package net.evvavo.ef_awaken.efassets;

import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;

public class EFAColliderPreset {
    /**EpicFight长剑通用判定*/
    public static final Collider LONGSWORD = new MultiOBBCollider(5, 0.4, 0.4, 1.2, 0.0, 0.0, -1.2);

    /**EpicFight拳头通用判定*/
    public static final Collider FIST = new MultiOBBCollider(5, 0.4, 0.4, 0.4, 0.0, 0.0, 0.0);
}
