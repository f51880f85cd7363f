// Stand-in for Minecraft 1.20.1's HorizontalDirectionalBlock (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block;

public abstract class HorizontalDirectionalBlock extends Block {
    protected HorizontalDirectionalBlock(Properties properties) {
        super(properties);
    }
}
