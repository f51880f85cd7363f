/*
 * Client-only hook on the mod event bus that tells Forge how to draw the mod's two entity types
 * when renderers are registered.
 */
package com.drameno.nextlvl.client.render;

import com.drameno.nextlvl.registry.ModEntities;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityRenderers {
    private ModEntityRenderers() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // ThrownItemRenderer draws the entity as a flat item sprite facing the camera; get()
        // resolves the registered entity type, which must exist by the time this event fires.
        event.registerEntityRenderer(ModEntities.ARCANE_FIREBALL.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.DAGGER_THROW.get(), ThrownItemRenderer::new);
    }
}
