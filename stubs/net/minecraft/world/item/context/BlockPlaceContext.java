// Stand-in for Minecraft 1.20.1's BlockPlaceContext (SRG names); only what NextLVL calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class BlockPlaceContext extends UseOnContext {
    /** Placing at pos while the player faces the horizontal direction. */
    public BlockPlaceContext(Level level, BlockPos pos, Direction horizontal) {
        super(level, pos, horizontal);
    }
}
