// Stand-in for Minecraft 1.20.1's HitResult (SRG names); only what NextLVL calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();

    /**
     * No MISS here, unlike Minecraft's Type.
     */
    public enum Type { BLOCK, ENTITY }
}
