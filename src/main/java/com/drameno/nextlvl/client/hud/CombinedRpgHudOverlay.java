/*
 * Draws a combined HUD panel in the lower-left corner: a health bar with a numeric label, ten
 * hunger slots and ten armor slots, layered with a frame texture. Positions are authored in a
 * 322x53 design grid and converted to the frame texture's 1340x220 native pixels by
 * nativeX/nativeY. The whole panel is then shrunk by one pose-stack scale from getFinalHudScale,
 * which depends on the window size and on SkillBarOverlay.getBarX() so the panel stays left of the
 * skill bar. The health label is drawn last, outside that scale, with its box recomputed in screen
 * pixels through scaledX/scaledY.
 */
package com.drameno.nextlvl.client.hud;

import com.drameno.nextlvl.skill.overlay.SkillBarOverlay;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class CombinedRpgHudOverlay {
    private CombinedRpgHudOverlay() {}

    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/rpg_hud_frame.png");
    private static final ResourceLocation ARMOR_EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/arm_0.png");
    private static final ResourceLocation ARMOR_HALF_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/arm_1.png");
    private static final ResourceLocation ARMOR_FULL_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/arm_2.png");
    private static final ResourceLocation HUNGER_EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/eat_0.png");
    private static final ResourceLocation HUNGER_FULL_TEXTURE = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/hud/eat_2.png");

    private static final int FRAME_TEX_W = 1340;
    private static final int FRAME_TEX_H = 220;
    private static final int ICON_TEX_W = 50;
    private static final int ICON_TEX_H = 50;
    /**
     * Layout grid that the box and slot constants below are expressed in; one design pixel is
     * about 4.16 native pixels horizontally and 4.15 vertically.
     */
    private static final int DESIGN_W = 322;
    private static final int DESIGN_H = 53;
    /**
     * Base scale from native pixels to screen pixels; multiplied by MIN_WINDOW_HUD_SCALE it also
     * gives the lowest scale ever returned, 0.255 * 0.18 = 0.0459.
     */
    private static final float HUD_SCALE = 0.255F;
    private static final float MIN_WINDOW_HUD_SCALE = 0.18F;
    private static final int BASE_SCREEN_WIDTH = 430;
    private static final int BASE_SCREEN_HEIGHT = 270;
    private static final int SAFE_GAP_TO_SKILL_BAR = 6;
    /**
     * Hunger icons are drawn at 72% of their 50-pixel texture, 36 native pixels, while armor icons
     * use the full 50.
     */
    private static final float HUNGER_ICON_SCALE = 0.72F;
    private static final int HUD_X = 8;

    private static final int HUD_BOTTOM_MARGIN = 8;

    // Frame texture pixels per design pixel.
    private static final float NATIVE_SCALE_X = FRAME_TEX_W / (float) DESIGN_W;
    private static final float NATIVE_SCALE_Y = FRAME_TEX_H / (float) DESIGN_H;

    /**
     * In native pixels this box becomes x 216, y 83, width 520, height 71.
     */
    private static final int HP_BOX_X = 52;
    private static final int HP_BOX_Y = 20;
    private static final int HP_BOX_W = 125;
    private static final int HP_BOX_H = 17;
    private static final int HP_INNER_PAD = 0;

    private static final int SLOT_COUNT = 10;
    /**
     * One design step is 54 native pixels, so consecutive 50-pixel icons never overlap.
     */
    private static final int SLOT_STEP = 13;
    private static final int HUNGER_START_X = 176;
    private static final int HUNGER_START_Y = 6;
    private static final int HUNGER_OFFSET_X = 3;
    private static final int HUNGER_OFFSET_Y = 2;
    private static final int ARMOR_START_X = 176;
    private static final int ARMOR_START_Y = 26;
    private static final int ARMOR_OFFSET_X = 3;
    private static final int ARMOR_OFFSET_Y = -1;

    private static final int HP_BG = 0xFF2C0908;
    private static final int HP_FILL = 0xFF9F1D18;
    private static final int HP_HIGHLIGHT = 0xFFD15A41;
    private static final int HP_TEXT_COLOR = 0xFFF3D799;

    public static final IGuiOverlay OVERLAY = (gui, gg, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = gui.getMinecraft();
        // Nothing is drawn when the object read for health, food and armor below is null or the
        // options flag is set; every later dereference relies on this check.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        float finalHudScale = getFinalHudScale(screenWidth, screenHeight);
        int hudX = HUD_X;
        // Anchors the panel's bottom edge 8 pixels above the screen bottom; at scale 0.255 the
        // frame is round(220 * 0.255) = 56 pixels tall, so on a 270-high screen hudY is 206.
        int hudY = screenHeight - scaledFrameH(finalHudScale) - HUD_BOTTOM_MARGIN;

        float health = mc.f_91074_.m_21223_();
        // A floor of 1 keeps the division below away from zero.
        float maxHealth = Math.max(1, mc.f_91074_.m_21233_());
        float hpRatio = Mth.m_14036_(health / maxHealth, 0.0F, 1.0F);
        // Food and armor are limited to 0..20 so the ten slots of two points each cover the whole
        // range.
        int foodLevel = Mth.m_14045_(mc.f_91074_.m_36324_().m_38702_(), 0, 20);
        int armorValue = Mth.m_14045_(mc.f_91074_.m_21230_(), 0, 20);

        // Translating before scaling puts the origin at hudX, hudY in screen pixels while
        // everything drawn until the pop uses native frame pixels.
        gg.m_280168_().m_85836_();
        gg.m_280168_().m_252880_(hudX, hudY, 0.0F);
        gg.m_280168_().m_85841_(finalHudScale, finalHudScale, 1.0F);

        // The bar is filled before the frame is drawn so the frame texture is layered on top of
        // it.
        renderHealthBarNative(gg, hpRatio);
        gg.m_280163_(FRAME_TEXTURE, 0, 0, 0.0F, 0.0F, FRAME_TEX_W, FRAME_TEX_H, FRAME_TEX_W, FRAME_TEX_H);
        renderHungerSlotsNative(gg, foodLevel);
        renderArmorSlotsNative(gg, armorValue);
        // The pop comes before the label so its size is not shrunk by the tiny HUD scale.
        gg.m_280168_().m_85849_();

        renderHealthText(mc, gg, hudX, hudY, health, maxHealth, finalHudScale);
    };

    private static void renderHealthBarNative(GuiGraphics gg, float ratio) {
        int x = nativeX(HP_BOX_X);
        int y = nativeY(HP_BOX_Y);
        int w = nativeX(HP_BOX_W);
        int h = nativeY(HP_BOX_H);
        gg.m_280509_(x, y, x + w, y + h, HP_BG);
        // Fill width is proportional to the ratio; at half health it is round(520 * 0.5) = 260 of
        // 520 pixels.
        int filled = Mth.m_14045_(Math.round(w * ratio), 0, w);
        if (filled > 0) {
            gg.m_280509_(x, y, x + filled, y + h, HP_FILL);
            // The lighter strip covers the top third of the fill, 71 / 3 = 23 pixels, and is at
            // least one pixel.
            int highlightHeight = Math.max(1, h / 3);
            gg.m_280509_(x, y, x + filled, y + highlightHeight, HP_HIGHLIGHT);
        }
    }

    private static void renderHungerSlotsNative(GuiGraphics gg, int foodLevel) {
        int scaledIconW = Math.max(1, Math.round(ICON_TEX_W * HUNGER_ICON_SCALE));
        int scaledIconH = Math.max(1, Math.round(ICON_TEX_H * HUNGER_ICON_SCALE));
        for (int i = 0; i < SLOT_COUNT; i++) {
            int slotX = nativeX(HUNGER_START_X + HUNGER_OFFSET_X) + nativeX(SLOT_STEP) * i;
            int slotY = nativeY(HUNGER_START_Y + HUNGER_OFFSET_Y);

            // Centers the shrunken icon inside the 50-pixel slot: (50 - 36) / 2 = 7 pixels of
            // inset on each axis.
            int drawX = slotX + (ICON_TEX_W - scaledIconW) / 2;
            int drawY = slotY + (ICON_TEX_H - scaledIconH) / 2;
            // Each slot holds two points; with food 7, slots 0 to 2 are full, slot 3 gets 1 point
            // and is half, slot 4 onward are empty.
            int pointsInSlot = foodLevel - (i * 2);

            gg.m_280168_().m_85836_();
            gg.m_280168_().m_252880_(drawX, drawY, 0.0F);
            gg.m_280168_().m_85841_(HUNGER_ICON_SCALE, HUNGER_ICON_SCALE, 1.0F);
            if (pointsInSlot >= 2) {
                gg.m_280163_(HUNGER_FULL_TEXTURE, 0, 0, 0.0F, 0.0F, ICON_TEX_W, ICON_TEX_H, ICON_TEX_W, ICON_TEX_H);
            } else if (pointsInSlot == 1) {
                // A half slot draws only the left 25 texture columns of the full icon.
                gg.m_280163_(HUNGER_FULL_TEXTURE, 0, 0, 0.0F, 0.0F, ICON_TEX_W / 2, ICON_TEX_H, ICON_TEX_W, ICON_TEX_H);
            } else {
                gg.m_280163_(HUNGER_EMPTY_TEXTURE, 0, 0, 0.0F, 0.0F, ICON_TEX_W, ICON_TEX_H, ICON_TEX_W, ICON_TEX_H);
            }
            gg.m_280168_().m_85849_();
        }
    }

    private static void renderArmorSlotsNative(GuiGraphics gg, int armorValue) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Armor icons are drawn unscaled at 745 + 54 * i, 104 in native pixels.
            int x = nativeX(ARMOR_START_X + ARMOR_OFFSET_X) + nativeX(SLOT_STEP) * i;
            int y = nativeY(ARMOR_START_Y + ARMOR_OFFSET_Y);
            int pointsInSlot = armorValue - (i * 2);

            ResourceLocation texture = ARMOR_EMPTY_TEXTURE;
            if (pointsInSlot >= 2) {
                texture = ARMOR_FULL_TEXTURE;
            } else if (pointsInSlot == 1) {
                texture = ARMOR_HALF_TEXTURE;
            }
            gg.m_280163_(texture, x, y, 0.0F, 0.0F, ICON_TEX_W, ICON_TEX_H, ICON_TEX_W, ICON_TEX_H);
        }
    }

    private static void renderHealthText(Minecraft mc, GuiGraphics gg, int hudX, int hudY, float health, float maxHealth, float finalHudScale) {
        String hpText = formatValue(health) + " / " + formatValue(maxHealth);
        // Converts the native box to screen pixels; at scale 0.255 it starts at x 8 + 55 = 63 and
        // is 133 wide and 18 high.
        int boxX = hudX + scaledX(nativeX(HP_BOX_X), finalHudScale);
        int boxY = hudY + scaledY(nativeY(HP_BOX_Y), finalHudScale);
        int boxW = scaledX(nativeX(HP_BOX_W), finalHudScale);
        int boxH = scaledY(nativeY(HP_BOX_H), finalHudScale);

        // Leaves 8 pixels of horizontal and 2 of vertical slack inside the box, never less than 1.
        int availableW = Math.max(1, boxW - 8 - (HP_INNER_PAD * 2));
        int availableH = Math.max(1, boxH - 2 - (HP_INNER_PAD * 2));
        float widthScale = availableW / (float) Math.max(1, mc.f_91062_.m_92895_(hpText));
        float heightScale = availableH / (float) mc.f_91062_.f_92710_;
        // The smaller of the width and height fits wins, and it is kept within 0.55..1.15, so very
        // long text can overflow the box.
        float textScale = Mth.m_14036_(Math.min(widthScale, heightScale), 0.55F, 1.15F);
        float scaledTextWidth = mc.f_91062_.m_92895_(hpText) * textScale;
        float scaledTextHeight = mc.f_91062_.f_92710_ * textScale;
        // Centers the scaled text in the box using float positions.
        float textX = boxX + (boxW - scaledTextWidth) / 2.0F;
        float textY = boxY + (boxH - scaledTextHeight) / 2.0F;

        gg.m_280168_().m_85836_();
        gg.m_280168_().m_252880_(textX, textY, 0.0F);
        gg.m_280168_().m_85841_(textScale, textScale, 1.0F);
        gg.m_280056_(mc.f_91062_, hpText, 0, 0, HP_TEXT_COLOR, false);
        gg.m_280168_().m_85849_();
    }

    private static int nativeX(int designPixels) {
        return Math.round(designPixels * NATIVE_SCALE_X);
    }

    private static int nativeY(int designPixels) {
        return Math.round(designPixels * NATIVE_SCALE_Y);
    }

    private static int scaledX(int nativePixels, float finalHudScale) {
        return Math.round(nativePixels * finalHudScale);
    }

    private static int scaledY(int nativePixels, float finalHudScale) {
        return Math.round(nativePixels * finalHudScale);
    }

    private static int scaledFrameH(float finalHudScale) {
        return scaledY(FRAME_TEX_H, finalHudScale);
    }

    private static float getFinalHudScale(int screenWidth, int screenHeight) {
        // Each axis factor is the window size over 430x270, bounded to 0.18..1; a 480x270 window
        // gives 1 on both and a scale of 0.255.
        float widthFactor = Mth.m_14036_(screenWidth / (float) BASE_SCREEN_WIDTH, MIN_WINDOW_HUD_SCALE, 1.0F);
        float heightFactor = Mth.m_14036_(screenHeight / (float) BASE_SCREEN_HEIGHT, MIN_WINDOW_HUD_SCALE, 1.0F);
        float windowScale = HUD_SCALE * Math.min(widthFactor, heightFactor);

        int skillBarX = SkillBarOverlay.getBarX();
        // With the skill bar at x 300, 300 - 8 - 6 = 286 pixels remain, allowing 286 / 1340 =
        // 0.213.
        int availableHudWidth = skillBarX - HUD_X - SAFE_GAP_TO_SKILL_BAR;
        // When no width remains, the fallback is the minimum scale.
        float fitLeftOfSkillBar = availableHudWidth > 0 ? availableHudWidth / (float) FRAME_TEX_W : HUD_SCALE * MIN_WINDOW_HUD_SCALE;

        float safeScale = Math.min(windowScale, fitLeftOfSkillBar);
        // The result is never below 0.0459, even if the panel then reaches the skill bar.
        return Math.max(HUD_SCALE * MIN_WINDOW_HUD_SCALE, safeScale);
    }

    private static String formatValue(float value) {
        // Values within 0.05 of a whole number print as integers, so 19.97 becomes 20 and 19.5
        // stays 19.5.
        if (Math.abs(value - Math.round(value)) < 0.05F) {
            return Integer.toString(Math.round(value));
        }
        // Locale.ROOT keeps the dot as decimal separator whatever the default locale is.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
