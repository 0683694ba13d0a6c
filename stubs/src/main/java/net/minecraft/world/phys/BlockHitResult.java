// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        super(location);
        this.blockPos = blockPos;
    }

    @Override
    public Type getType() { return Type.BLOCK; }
}
