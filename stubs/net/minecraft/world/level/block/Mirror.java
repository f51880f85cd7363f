// Stand-in for Minecraft 1.20.1's Mirror (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors the direction: a half turn when it points along the mirrored axis. */
    public Rotation m_54846_(Direction d) {
        boolean alongZ = d == Direction.NORTH || d == Direction.SOUTH, alongX = d == Direction.EAST || d == Direction.WEST;
        return (this == LEFT_RIGHT && alongZ) || (this == FRONT_BACK && alongX) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
