// Stand-in for Minecraft 1.20.1's Items (SRG names); only what NextLVL calls, plus the items the runner gives.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    private static final Map<String, Item> BY_NAME = new LinkedHashMap<>();
    public static final Item AIR = add("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item STONE = add("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item f_42411_ = add("bow", new BowItem(new Item.Properties().stacksTo(1)));
    public static final Item f_42412_ = add("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42009_ = add("chest", new Item(new Item.Properties()));
    public static final Item f_42680_ = add("player_head", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = add("rotten_flesh", new Item(new Item.Properties()));

    private static Item add(String name, Item item) {
        BY_NAME.put("minecraft:" + name, item);
        return item;
    }

    /** An item by id ("bow", "minecraft:bow", "nextlvl:altar"); null if there is none. */
    public static Item byName(String name) {
        String id = name.contains(":") ? name : "minecraft:" + name;
        Item item = BY_NAME.get(id);
        if (item != null) return item;
        int colon = id.indexOf(':');
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1)));
    }

    public static String nameOf(Item item) {
        for (Map.Entry<String, Item> e : BY_NAME.entrySet()) if (e.getValue() == item) return e.getKey();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key == null ? "?" : key.toString();
    }
}
