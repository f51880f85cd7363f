// Stand-in for Minecraft 1.20.1's BlockHitResult (SRG names); only what NextLVL calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    /**
     * Always BLOCK here; Minecraft gives MISS for a miss result.
     */
    public Type m_6662_() { return Type.BLOCK; }
}
