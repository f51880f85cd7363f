// Stand-in for Minecraft 1.20.1's Blocks (SRG names); only what NextLVL calls, plus the floor's stone.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = add("air", new Block(BlockBehaviour.Properties.m_284310_().noCollission().replaceable()));
    public static final Block STONE = add("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)));

    private static Block add(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }

    /** A block by id ("stone", "nextlvl:altar"); null if there is none. */
    public static Block byName(String name) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
    }
}
