// Stand-in for Minecraft 1.20.1's Mth (SRG names); only what NextLVL calls.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
