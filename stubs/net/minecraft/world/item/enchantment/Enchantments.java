// Stand-in for Minecraft 1.20.1's Enchantments (SRG names); only what NextLVL calls.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44952_ = new Enchantment();
    public static final Enchantment f_44988_ = new Enchantment();
    public static final Enchantment f_44989_ = new Enchantment();
    public static final Enchantment f_44990_ = new Enchantment();
}
