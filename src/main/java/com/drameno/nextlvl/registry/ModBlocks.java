/*
 * Declares the mod's blocks through a Forge deferred register in the "nextlvl" namespace, so each
 * block is built lazily from its supplier when the block registry event fires. Nothing is
 * registered until register(bus) attaches the register to the mod event bus. After that the
 * RegistryObject handles are filled, and other registries, such as the block items in ModItems,
 * resolve them with get().
 */
package com.drameno.nextlvl.registry;

import com.drameno.nextlvl.block.AltarBlock;
import com.drameno.nextlvl.block.QuestBoardBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "nextlvl");

    /**
     * Calling get() on this handle before the block registry event has run fails, so code reading
     * it must run after registration.
     */
    public static final RegistryObject<Block> ALTAR = BLOCKS.register("altar", () ->
            new AltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60978_(3.5f)
                    .m_60918_(SoundType.f_56742_)
                    .m_60955_()));

    public static final RegistryObject<Block> QUEST_BOARD = BLOCKS.register("quest_board", () ->
            new QuestBoardBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));

    /**
     * Call this once while the mod is being constructed, before the registry events fire, or
     * neither block will exist.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
