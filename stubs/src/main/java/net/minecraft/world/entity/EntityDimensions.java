// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's record, this one holds no eye height or attachments.
 */
public record EntityDimensions(float width, float height, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, true); }

    public AABB makeBoundingBox(Vec3 pos) {
        double w = width / 2.0;
        return new AABB(pos.x - w, pos.y, pos.z - w, pos.x + w, pos.y + height, pos.z + w);
    }
}
