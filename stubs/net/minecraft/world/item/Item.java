// Stand-in for Minecraft 1.20.1's Item (SRG names); only what NextLVL calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public int getMaxStackSize() { return maxStackSize; }
    @Override public Item m_5456_() { return this; }
    @Override public String toString() { return Items.nameOf(this); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int n) {
            maxStackSize = n;
            return this;
        }
    }
}
