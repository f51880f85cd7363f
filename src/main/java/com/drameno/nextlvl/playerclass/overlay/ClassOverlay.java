/*
 * Draws the current player's class icon and title in the bottom-right corner of the client HUD. A
 * static field holds the class; setPlayerClass fills it from a network string and render reads it,
 * drawing nothing while it is NONE. The nested subscriber registers render as an overlay above all
 * others during the mod-bus overlay registration event.
 */
package com.drameno.nextlvl.playerclass.overlay;

import com.drameno.nextlvl.client.hud.GuiLayoutConfig;
import com.drameno.nextlvl.playerclass.api.IPlayerClassDefinition;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.registry.ModPlayerClasses;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class ClassOverlay {

    /**
     * Shared by the network setter and render; starting at NONE keeps the overlay hidden until a
     * value arrives.
     */
    private static PlayerClassId playerClass = PlayerClassId.NONE;

    public static PlayerClassId getPlayerClass() {
        return playerClass;
    }

    public static void setPlayerClass(String value) {
        playerClass = PlayerClassId.fromNetwork(value);
    }

    public static void render(GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        // Checks null as well as NONE because setPlayerClass stores whatever fromNetwork returns.
        if (playerClass == null || playerClass == PlayerClassId.NONE) {
            return;
        }

        IPlayerClassDefinition definition = ModPlayerClasses.get(playerClass);
        // An id without a registered definition draws nothing instead of failing.
        if (definition == null) {
            return;
        }

        Font font = Minecraft.m_91087_().f_91062_;

        int iconSize = GuiLayoutConfig.CLASS_ICON_SIZE;
        // Places the icon's top-left corner so the icon ends at the configured right and bottom
        // margins.
        int x = screenWidth - iconSize - GuiLayoutConfig.CLASS_ICON_MARGIN_RIGHT;
        int y = screenHeight - iconSize - GuiLayoutConfig.CLASS_ICON_MARGIN_BOTTOM;

        guiGraphics.m_280411_(
                definition.getIconTexture(),
                x,
                y,
                iconSize,
                iconSize,
                0.0F,
                0.0F,
                iconSize,
                iconSize,
                iconSize,
                iconSize
        );

        Component className = definition.getTitle();

        // The title row starts 12 pixels above the icon's top edge, horizontally at the icon's
        // midpoint.
        int textY = y - 12;

        guiGraphics.m_280653_(
                font,
                className,
                x + iconSize / 2,
                textY,
                0xFFF3DFC2
        );
    }

    @Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class OverlayRegistration {

        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("player_class_overlay", (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> ClassOverlay.render(guiGraphics, partialTick, screenWidth, screenHeight));
        }
    }
}
