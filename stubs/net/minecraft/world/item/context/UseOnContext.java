// Stand-in for Minecraft 1.20.1's UseOnContext (SRG names); only what NextLVL calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final BlockPos pos;
    private final Direction horizontal;

    /**
     * Given directly here; Minecraft derives both from the player and hit result.
     */
    public UseOnContext(Level level, BlockPos pos, Direction horizontal) {
        this.level = level;
        this.pos = pos;
        this.horizontal = horizontal;
    }

    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return pos; }
    public Direction m_8125_() { return horizontal; }
}
