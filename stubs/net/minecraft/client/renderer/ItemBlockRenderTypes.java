// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes; only what NextLVL calls: the render layer of each block.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    // The stand-in draws no blocks, so it keeps no render layers.
    public static void setRenderLayer(Block block, RenderType type) { }
}
