/*
 * Draws a class XP bar with a "Lv." label to the left of the class icon at the bottom-right of the
 * screen, reading level and XP from ClientClassProgress each time it renders. getOverlayScale
 * shrinks the whole group when the space between the skill bar's right edge and the screen edge is
 * too narrow, and scaled applies that factor to each layout size from GuiLayoutConfig. Nothing is
 * drawn while the player's class is NONE.
 */
package com.drameno.nextlvl.progression.overlay;

import com.drameno.nextlvl.client.hud.GuiLayoutConfig;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.overlay.ClassOverlay;
import com.drameno.nextlvl.progression.client.ClientClassProgress;
import com.drameno.nextlvl.skill.overlay.SkillBarOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClassProgressOverlay {

    private static final int SAFE_GAP_FROM_SKILL_BAR = 8;
    private static final float MIN_OVERLAY_SCALE = 0.15F;

    private ClassProgressOverlay() {
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        if (ClassOverlay.getPlayerClass() == PlayerClassId.NONE) {
            return;
        }

        // The icon and bar positions are computed leftward from the right margin, so the bar is
        // placed after the icon's scaled size is known.
        float overlayScale = getOverlayScale(screenWidth);
        int iconSize = scaled(GuiLayoutConfig.CLASS_ICON_SIZE, overlayScale);
        int iconX = screenWidth - iconSize - GuiLayoutConfig.CLASS_ICON_MARGIN_RIGHT;
        int iconY = screenHeight - iconSize - GuiLayoutConfig.CLASS_ICON_MARGIN_BOTTOM;


        int barWidth = scaled(GuiLayoutConfig.CLASS_XP_BAR_WIDTH, overlayScale);
        int barHeight = scaled(GuiLayoutConfig.CLASS_XP_BAR_HEIGHT, overlayScale);
        int gapFromIcon = scaled(GuiLayoutConfig.CLASS_XP_BAR_GAP_FROM_ICON, overlayScale);
        int textOffsetY = scaled(GuiLayoutConfig.CLASS_XP_BAR_TEXT_OFFSET_Y, overlayScale);
        int barX = iconX - gapFromIcon - barWidth;
        // This centres the bar vertically on the icon; for example, icon 20 and bar 4 give an
        // offset of 8.
        int barY = iconY + (iconSize - barHeight) / 2;

        int level = ClientClassProgress.level;
        int xp = ClientClassProgress.xp;
        // The floor of 1 keeps the fill division and the text width from dividing by zero, and the
        // label then shows 1 as the target.
        int xpToNext = Math.max(1, ClientClassProgress.xpToNextLevel);

        guiGraphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xCC000000);
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF4A3900);

        // The fill is the XP fraction of barWidth; for example, 30 of 120 XP with a width of 100
        // gives 25, bounded to 0..barWidth.
        int filled = Mth.m_14045_((int) ((xp / (float) xpToNext) * barWidth), 0, barWidth);
        if (filled > 0) {
            guiGraphics.m_280509_(barX, barY, barX + filled, barY + barHeight, 0xFFFFD54A);
        }

        Font font = Minecraft.m_91087_().f_91062_;
        String text = "Lv." + level + "  " + xp + "/" + xpToNext;
        float widthFitScale = barWidth / (float) Math.max(1, font.m_92895_(text));
        // Text scale is the smallest of 1, the width that fits the bar, and the overlay scale
        // floored at MIN_OVERLAY_SCALE; for example, bar 50 and text 100 with overlay 0.8 give
        // 0.5.
        float textScale = Math.min(1.0F, Math.min(widthFitScale, Math.max(MIN_OVERLAY_SCALE, overlayScale)));
        float textWidth = font.m_92895_(text) * textScale;
        float textX = barX + barWidth / 2.0F - textWidth / 2.0F;
        float textY = barY - textOffsetY;

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(textX, textY, 0.0F);
        guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0F);
        // Text is drawn at 0,0, so its placement and size come only from the pose calls above it.
        guiGraphics.m_280056_(font, text, 0, 0, 0xFFF3E29E, false);
        guiGraphics.m_280168_().m_85849_();
    }

    private static float getOverlayScale(int screenWidth) {
        int skillBarRight = SkillBarOverlay.getBarX() + SkillBarOverlay.getBarWidth();
        int availableWidth = screenWidth - GuiLayoutConfig.CLASS_ICON_MARGIN_RIGHT - SAFE_GAP_FROM_SKILL_BAR - skillBarRight;
        int desiredWidth = GuiLayoutConfig.CLASS_ICON_SIZE + GuiLayoutConfig.CLASS_XP_BAR_GAP_FROM_ICON + GuiLayoutConfig.CLASS_XP_BAR_WIDTH;
        if (availableWidth >= desiredWidth) {
            return 1.0F;
        }
        // Example: 60 px available against 120 desired gives 0.5; results are kept within
        // MIN_OVERLAY_SCALE..1.
        return Mth.m_14036_(availableWidth / (float) Math.max(1, desiredWidth), MIN_OVERLAY_SCALE, 1.0F);
    }

    private static int scaled(int value, float scale) {
        // The floor of 1 keeps small sizes visible; 3 at scale 0.15 rounds to 0 but becomes 1.
        return Math.max(1, Math.round(value * scale));
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // The lambda passes only the graphics and screen size to render, ignoring the gui and
        // partial tick.
        event.registerAboveAll("class_progress_overlay", (gui, guiGraphics, partialTick, screenWidth, screenHeight) ->
                render(guiGraphics, screenWidth, screenHeight));
    }
}
