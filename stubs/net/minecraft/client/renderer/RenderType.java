// Stand-in for Minecraft 1.20.1's RenderType (SRG names); only what NextLVL calls.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType();

    private RenderType() {}

    public static RenderType m_110463_() { return CUTOUT; }
}
