// Stand-in for Minecraft 1.20.1's LevelAccessor (SRG names); only what NextLVL calls.
package net.minecraft.world.level;

public interface LevelAccessor extends EntityGetter, BlockGetter {
}
