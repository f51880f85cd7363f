/*
 * Draws a health bar in the bottom-left of the HUD: a dark track, a red fill scaled to current
 * over maximum health with a lighter top strip, then a frame texture, then a centred "current /
 * max" label with a one-pixel shadow. OVERLAY returns without drawing when f_91074_ or f_91072_ is
 * null, when f_91066_.f_92062_ is set, or when m_105205_ returns false. The class holds only
 * constants and the OVERLAY lambda, and its private constructor blocks instances.
 */
package com.drameno.nextlvl.client.hud;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class PlayerHealthBarOverlay {

    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/player_health_frame.png");

    private static final int FRAME_WIDTH = 170;
    private static final int FRAME_HEIGHT = 30;
    private static final int MARGIN_LEFT = 10;
    private static final int MARGIN_BOTTOM = 34;

    private static final int FILL_X = 20;
    private static final int FILL_Y = 9;
    private static final int FILL_WIDTH = 128;
    private static final int FILL_HEIGHT = 12;

    private static final int FILL_BG_COLOR = 0xCC1A0909;
    private static final int FILL_COLOR = 0xFFD34747;
    private static final int FILL_HIGHLIGHT_COLOR = 0xFFFF8A8A;
    private static final int TEXT_COLOR = 0xFFF6E7BE;
    private static final int TEXT_SHADOW_COLOR = 0x80201008;

    private PlayerHealthBarOverlay() {
    }

    public static final IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = gui.getMinecraft();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91072_ == null || !mc.f_91072_.m_105205_()) return;

        float currentHealth = Math.max(0.0f, mc.f_91074_.m_21223_());
        // Keeping max at 1 or more rules out division by zero. Current health is kept non-negative
        // and the ratio is clamped to 0..1, so health above max still gives a full bar.
        float maxHealth = Math.max(1.0f, mc.f_91074_.m_21233_());
        float healthRatio = Math.max(0.0f, Math.min(1.0f, currentHealth / maxHealth));

        int x = MARGIN_LEFT;
        // With a screenHeight of 240, the frame top is 240 - 30 - 34 = 176.
        int y = screenHeight - FRAME_HEIGHT - MARGIN_BOTTOM;

        int fillLeft = x + FILL_X;
        int fillTop = y + FILL_Y;
        int fillRight = fillLeft + FILL_WIDTH;
        int fillBottom = fillTop + FILL_HEIGHT;

        guiGraphics.m_280509_(fillLeft, fillTop, fillRight, fillBottom, FILL_BG_COLOR);

        // At 15 of 20 health the ratio is 0.75, so the fill is round(128 * 0.75) = 96 pixels wide.
        // At zero health no fill is drawn.
        int filledWidth = Math.max(0, Math.min(FILL_WIDTH, Math.round(FILL_WIDTH * healthRatio)));
        if (filledWidth > 0) {
            guiGraphics.m_280509_(fillLeft, fillTop, fillLeft + filledWidth, fillBottom, FILL_COLOR);
            guiGraphics.m_280509_(fillLeft, fillTop, fillLeft + filledWidth, fillTop + 2, FILL_HIGHLIGHT_COLOR);
        }

        // The frame is drawn after the fill so the texture lies over the bar's edges.
        guiGraphics.m_280163_(FRAME_TEXTURE, x, y, 0.0f, 0.0f, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT);

        String hpText = formatHealth(currentHealth) + " / " + formatHealth(maxHealth);
        // Centres the label on x + 85, the middle of the 170-pixel frame.
        int textX = x + 85 - (mc.f_91062_.m_92895_(hpText) / 2);
        int textY = y + 11 - 1;
        guiGraphics.m_280614_(mc.f_91062_, Component.m_237113_(hpText), textX + 1, textY + 1, TEXT_SHADOW_COLOR, false);
        guiGraphics.m_280614_(mc.f_91062_, Component.m_237113_(hpText), textX, textY, TEXT_COLOR, false);
    };

    // Whole numbers are shown without a decimal part, others with one decimal
    private static String formatHealth(float value) {
        // A value within 0.05 of a whole number prints as an integer, so 19.98 shows as 20 while
        // 19.5 shows as 19.5. Locale.US keeps the decimal separator a dot.
        if (Math.abs(value - Math.round(value)) < 0.05f) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
