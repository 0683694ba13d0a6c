// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The flat world knows two states: a full solid block (the ground, below y = 0) and air. */
public class BlockState {
    public static final BlockState AIR = new BlockState(new VoxelShape(null));
    public static final BlockState STONE = new BlockState(new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)));
    private final VoxelShape shape;

    private BlockState(VoxelShape shape) {
        this.shape = shape;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return shape; }
}
