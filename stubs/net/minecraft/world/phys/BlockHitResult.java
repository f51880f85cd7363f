// Stand-in for Minecraft 1.20.1's BlockHitResult (SRG names); only what NextLVL calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) { super(location); }

    public Type m_6662_() { return Type.BLOCK; }
}
