// Stand-in for Minecraft 1.20.1's Enchantment (SRG names); only what NextLVL calls.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final String name;

    Enchantment(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
