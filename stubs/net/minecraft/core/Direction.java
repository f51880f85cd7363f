// Stand-in for Minecraft 1.20.1's Direction (SRG names); only what NextLVL calls.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private static final Direction[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};
    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public String m_7912_() { return name().toLowerCase(Locale.ROOT); }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    public Direction m_122427_() { return turn(1); }
    public Direction m_122428_() { return turn(3); }

    private Direction turn(int quarters) {
        for (int i = 0; i < 4; i++) if (HORIZONTAL[i] == this) return HORIZONTAL[(i + quarters) % 4];
        throw new IllegalStateException("Unable to get horizontal rotation of " + this);
    }
}
