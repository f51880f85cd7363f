// Stand-in for Minecraft 1.20.1's Items (SRG names); only what NextLVL calls, plus the items the runner gives.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = add("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item STONE = add("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item f_42411_ = add("bow", new BowItem(new Item.Properties().stacksTo(1)));
    public static final Item f_42412_ = add("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42009_ = add("chest", new Item(new Item.Properties()));
    public static final Item f_42680_ = add("player_head", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = add("rotten_flesh", new Item(new Item.Properties()));

    private static Item add(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }

    /** An item by id ("bow", "minecraft:bow", "nextlvl:altar"); null if there is none. */
    public static Item byName(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
    }

    public static String nameOf(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key == null ? "?" : key.toString();
    }
}
