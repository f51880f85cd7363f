// Stand-in for Minecraft 1.20.1's MapColor (SRG names); only what NextLVL calls.
package net.minecraft.world.level.material;

public class MapColor {
    /**
     * Both constants hold no id or colour here, unlike Minecraft, where each carries its own.
     */
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283947_ = new MapColor();
}
