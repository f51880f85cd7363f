/*
 * Draws a HUD panel listing the player's timed skill effects. The OVERLAY lambda reads the entries
 * held by ClientActiveSkillEffectsData, looks each skill up in ModSkills, and stacks one box per
 * entry below a title, with formatTicks turning the remaining ticks into a countdown. Every box
 * uses the shared layout constants, and the running y value carries each box's bottom edge down to
 * the next.
 */
package com.drameno.nextlvl.skill.overlay;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.client.ClientActiveSkillEffectsData;
import com.drameno.nextlvl.skill.registry.ModSkills;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Shows all temporary skill effects currently active on the player.
 */
public final class ActiveSkillEffectsOverlay {

    private ActiveSkillEffectsOverlay() {}

    private static final int PANEL_X = 8;
    private static final int PANEL_Y = 8;
    private static final int PANEL_WIDTH = 170;
    private static final int PANEL_PADDING = 6;
    private static final int ENTRY_SPACING = 6;
    private static final int ICON_SIZE = 16;
    private static final int TEXT_OFFSET_X = 22;
    /**
     * Width left for wrapped description text: 170 - 22 - 2 * 6 = 136 pixels.
     */
    private static final int TEXT_WIDTH = PANEL_WIDTH - TEXT_OFFSET_X - PANEL_PADDING * 2;
    private static final int SKILL_ICON_TEXTURE_SIZE = 32;
    /**
     * Caps the description lines across all of a skill's components, not per component.
     */
    private static final int MAX_DESCRIPTION_LINES = 2;

    public static final IGuiOverlay OVERLAY = (gui, gg, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = gui.getMinecraft();
        // Returns before any drawing when f_91074_ is null or the f_92062_ option is set, so
        // f_91074_ is non-null when it is passed to the skill below.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        List<ClientActiveSkillEffectsData.Entry> effects = ClientActiveSkillEffectsData.getEffects();
        // With no entries, not even the title is drawn.
        if (effects.isEmpty()) {
            return;
        }

        Font font = mc.f_91062_;
        int y = PANEL_Y;
        final int boxPaddingY = 6;

        Component title = Component.m_237115_("overlay.nextlvl.active_skill_effects");
        gg.m_280614_(font, title, PANEL_X, y, 0xFFF3DFC2, true);
        // Moves y past the title: one font line height plus a 4-pixel gap.
        y += font.f_92710_ + 4;

        for (ClientActiveSkillEffectsData.Entry entry : effects) {
            ISkillDefinition skill = ModSkills.get(entry.skillId());
            // Entries whose id has no registered skill are skipped and take no vertical space.
            if (skill == null) {
                continue;
            }

            String timeText = formatTicks(entry.remainingTicks());
            Component name = skill.getName();
            List<FormattedCharSequence> descriptionLines = new java.util.ArrayList<>();
            // Wraps each component to TEXT_WIDTH; once two wrapped lines are collected, both loops
            // stop and any remaining lines and components are dropped.
            for (Component lineComponent : skill.getActiveEffectDescriptionLines(mc.f_91074_)) {
                List<FormattedCharSequence> splitLines = font.m_92923_(lineComponent, TEXT_WIDTH);
                for (FormattedCharSequence splitLine : splitLines) {
                    descriptionLines.add(splitLine);
                    if (descriptionLines.size() >= MAX_DESCRIPTION_LINES) {
                        break;
                    }
                }
                if (descriptionLines.size() >= MAX_DESCRIPTION_LINES) {
                    break;
                }
            }

            // The box is at least as tall as the icon; for example, with a line height of 9 and
            // two description lines, the content is max(16, 27) = 27 and the box is 39 pixels
            // tall.
            int contentHeight = Math.max(ICON_SIZE, font.f_92710_ * (1 + descriptionLines.size()));
            int boxHeight = contentHeight + (boxPaddingY * 2);

            int boxTop = y;

            // Dark panel with subtle border
            gg.m_280509_(PANEL_X, boxTop, PANEL_X + PANEL_WIDTH, boxTop + boxHeight, 0x88000000);
            // Light 1-pixel line along the top edge and a darker 1-pixel line along the bottom
            // edge.
            gg.m_280509_(PANEL_X, boxTop, PANEL_X + PANEL_WIDTH, boxTop + 1, 0x55FFFFFF);
            gg.m_280509_(PANEL_X, boxTop + boxHeight - 1, PANEL_X + PANEL_WIDTH, boxTop + boxHeight, 0x33000000);

            ResourceLocation icon = skill.getIcon();
            if (icon != null) {
                // Passes a 16-pixel draw size and 32-pixel texture sizes from UV 0,0, so the icon
                // texture is expected to be 32 by 32.
                gg.m_280411_(
                        icon,
                        PANEL_X + PANEL_PADDING,
                        boxTop + boxPaddingY,
                        ICON_SIZE,
                        ICON_SIZE,
                        0.0F,
                        0.0F,
                        SKILL_ICON_TEXTURE_SIZE,
                        SKILL_ICON_TEXTURE_SIZE,
                        SKILL_ICON_TEXTURE_SIZE,
                        SKILL_ICON_TEXTURE_SIZE
                );
            }

            int textX = PANEL_X + PANEL_PADDING + TEXT_OFFSET_X;
            int textY = boxTop + boxPaddingY;

            gg.m_280614_(font, name, textX, textY, 0xFFFFFFFF, true);

            int timeWidth = font.m_92895_(timeText);
            // Right-aligns the countdown: its right edge sits PANEL_PADDING pixels inside the
            // panel's right side.
            gg.m_280056_(font, timeText, PANEL_X + PANEL_WIDTH - PANEL_PADDING - timeWidth, textY, 0xFFFFD54A, true);

            // Description starts one line below the name, plus a 1-pixel gap.
            int descY = textY + font.f_92710_ + 1;
            for (FormattedCharSequence line : descriptionLines) {
                gg.m_280649_(font, line, textX, descY, 0xFFD6D6D6, false);
                descY += font.f_92710_;
            }

            // Advances y to just below this box, plus the spacing before the next one.
            y += boxHeight + ENTRY_SPACING;
        }
    };

    private static String formatTicks(int ticks) {
        // Converts ticks at 20 per second and rounds up, so 1234 ticks gives 61.7, then 62
        // seconds, shown as "1:02"; negative input clamps to "0:00".
        int totalSeconds = Math.max(0, (int) Math.ceil(ticks / 20.0D));
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
