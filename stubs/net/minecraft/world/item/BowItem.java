// Stand-in for Minecraft 1.20.1's BowItem (SRG names); only what NextLVL calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.projectile.AbstractArrow;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** Draw power for the ticks the bow was drawn: (t*t + 2t)/3 with t in seconds, at most 1. */
    public static float m_40661_(int ticks) {
        float t = ticks / 20.0F;
        return Math.min(1.0F, (t * t + t * 2.0F) / 3.0F);
    }

    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }
}
