// Stand-in for Minecraft 1.20.1's Enchantment (SRG names); only what NextLVL calls.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
