// Stand-in for Minecraft 1.20.1's Blocks (SRG names); only what NextLVL calls, plus the floor's stone.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().noCollission().replaceable());
    public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));

    /** A block by id ("stone", "nextlvl:altar"); null if there is none. */
    public static Block byName(String name) {
        String id = name.contains(":") ? name : "minecraft:" + name;
        if (id.equals("minecraft:air")) return f_50016_;
        if (id.equals("minecraft:stone")) return STONE;
        int colon = id.indexOf(':');
        return ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1)));
    }
}
