// Stand-in for Blaze3D's RenderSystem; only what NextLVL calls. The stand-in only records drawing, so there is no GL state to switch.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
}
