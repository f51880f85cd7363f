/*
 * During client setup, sets the item and block render layer of the ALTAR and QUEST_BOARD blocks to
 * RenderType.m_110463_().
 */
package com.drameno.nextlvl.client.render;

import com.drameno.nextlvl.registry.ModBlocks;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModBlockRenderLayers {
    private ModBlockRenderLayers() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Setup events can run off the main thread, so enqueueWork defers these registry reads and
        // layer changes to the main thread.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.ALTAR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.QUEST_BOARD.get(), RenderType.m_110463_());
        });
    }
}
