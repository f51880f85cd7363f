/*
 * Draws the nine-slot skill bar as a Forge IGuiOverlay using the vanilla hotbar sprite, centered
 * horizontally with its top 46 pixels above the screen bottom. Each slot shows the icon of the
 * skill ClientSkillBarData assigns it, a cooldown shade, an unusable shade and a key label. All
 * public geometry getters derive from getBarX and getBarY, so hit-testing in getHoveredSlot and
 * the skill tree hover highlight line up with what is drawn. getSkillKeyText shortens a binding's
 * key name into that label.
 */
package com.drameno.nextlvl.skill.overlay;

import com.drameno.nextlvl.client.key.ModKeybinds;
import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.client.ClientSkillBarData;
import com.drameno.nextlvl.skill.registry.ModSkills;
import com.drameno.nextlvl.skilltree.screen.SkillTreeScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * 9-slot skill bar rendered above the vanilla hotbar.
 * Slots are positioned to center directly above the hotbar.
 * Shows skill icons in occupied slots.
 * Highlights the hovered slot while the skill tree screen is open.
 */
public final class SkillBarOverlay {

    private SkillBarOverlay() {}

    private static final ResourceLocation WIDGETS_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/widgets.png");

    /** Hotbar sprite in widgets.png (182x22). */
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 22;
    /**
     * Gap below the bar; a 240-high GUI gives barY = 240 - 22 - 24 = 194.
     */
    private static final int OFFSET_Y = 24;

    /**
     * Slot stride, and the square hit area getHoveredSlot tests.
     */
    public static final int SLOT_SIZE = 20;
    public static final int ICON_SIZE = 16;
    private static final int SKILL_ICON_TEXTURE_SIZE = 32;
    public static final int INNER_OFFSET_X = 0;
    public static final int INNER_OFFSET_Y = 0;

    /**
     * Sheet size, used to turn the hotbar region's pixel UV into texture coordinates.
     */
    private static final int TEX_W = 256;
    private static final int TEX_H = 256;

    /**
     * Draws a 32x32 skill texture scaled to the given size.
     */
    private static void blitSkillIcon(GuiGraphics gg, ResourceLocation icon, int x, int y, int size) {
        gg.m_280411_(icon, x, y, size, size, 0.0F, 0.0F, SKILL_ICON_TEXTURE_SIZE, SKILL_ICON_TEXTURE_SIZE, SKILL_ICON_TEXTURE_SIZE, SKILL_ICON_TEXTURE_SIZE);
    }

    public static int getBarX() {
        Minecraft mc = Minecraft.m_91087_();
        // A 427-wide GUI gives (427 - 182) / 2 = 122 after integer division.
        return (mc.m_91268_().m_85445_() - BAR_WIDTH) / 2;
    }

    public static int getBarY() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.m_91268_().m_85446_() - BAR_HEIGHT - OFFSET_Y;
    }

    public static int getBarWidth() {
        return BAR_WIDTH;
    }

    public static int getSlotX(int slot) {
        // Slots start 3 pixels in from the bar's left edge, so slot 2 sits at barX + 43.
        return getBarX() + 3 + slot * SLOT_SIZE;
    }

    public static int getSlotY() {
        return getBarY() + 3;
    }

    public static int getIconX(int slot) {
        return getSlotX(slot) + INNER_OFFSET_X;
    }

    public static int getIconY() {
        return getSlotY() + INNER_OFFSET_Y;
    }

    /**
     * Expects mouse coordinates in the same scaled space as getSlotX. Edges are half-open, so
     * slotX + 20 belongs to the next slot, and -1 means no slot.
     */
    public static int getHoveredSlot(double mouseX, double mouseY) {
        int slotY = getSlotY();
        for (int slot = 0; slot < 9; slot++) {
            int slotX = getSlotX(slot);
            if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE) {
                return slot;
            }
        }
        return -1;
    }

    public static final IGuiOverlay OVERLAY = (gui, gg, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = gui.getMinecraft();
        // Nothing is drawn when mc.f_91074_ is null or mc.f_91066_.f_92062_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        int barX = getBarX();
        int barY = getBarY();

        gg.m_280163_(WIDGETS_TEXTURE, barX, barY, 0.0F, 0.0F, BAR_WIDTH, BAR_HEIGHT, TEX_W, TEX_H);

        for (int i = 0; i < 9; i++) {
            int slotX = getSlotX(i);
            int slotY = getSlotY();
            int iconX = getIconX(i);
            int iconY = getIconY();

            SkillId skillId = ClientSkillBarData.getSkillInSlot(i);
            // null and NONE both mean an empty slot, whose key label is still drawn.
            if (skillId != null && skillId != SkillId.NONE) {
                ISkillDefinition skill = ModSkills.get(skillId);
                if (skill != null && skill.getIcon() != null) {
                    blitSkillIcon(gg, skill.getIcon(), iconX, iconY, ICON_SIZE);

                    int cooldown = ClientSkillBarData.getCooldown(skillId);
                    if (cooldown > 0) {
                        // At least 1, so a skill with zero cooldown ticks cannot divide by zero.
                        int maxCooldown = Math.max(1, skill.getCooldownTicks());
                        // Rounded up from the icon top: 30 of 100 ticks gives ceil(4.8) = 5
                        // pixels. The clamp keeps a cooldown longer than getCooldownTicks inside
                        // the 16-pixel icon.
                        int overlayHeight = (int) Math.ceil((double) ICON_SIZE * cooldown / maxCooldown);
                        overlayHeight = Math.max(0, Math.min(ICON_SIZE, overlayHeight));
                        gg.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + overlayHeight, 0x99000000);
                    }

                    // Drawn after the cooldown shade and covers the whole icon.
                    if (!skill.canUseClient(mc.f_91074_)) {
                        gg.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xAA111111);
                    }
                }
            }

            String keyText = getSkillKeyText(i);
            if (!keyText.isEmpty()) {
                // Right-aligns the label 3 pixels inside the slot's right edge, using the font's
                // width of the text.
                int textX = slotX + SLOT_SIZE - 3 - mc.f_91062_.m_92895_(keyText);
                int textY = slotY + 9;
                gg.m_280056_(mc.f_91062_, keyText, textX, textY, 0xFFFFFF, true);
            }
        }

        if (mc.f_91080_ instanceof SkillTreeScreen) {
            // The raw mouse position is scaled by m_85445_ over m_85443_ (and the matching height
            // pair) into the space getHoveredSlot expects; a 1920-to-480 ratio turns 960 into 240.
            double mouseX = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            double mouseY = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
            int hoveredSlot = getHoveredSlot(mouseX, mouseY);
            if (hoveredSlot >= 0) {
                int iconX = getIconX(hoveredSlot);
                int iconY = getIconY();
                // Translucent box drawn last so it sits over the hovered icon.
                gg.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0x66FFFFFF);
            }
        }

    };

    /**
     * Returns the display name for a skill-bar slot key.
     *
     * If the slot binding is unset, an empty string is returned.
     */
    public static String getSkillKeyText(int slot) {
        KeyMapping key = ModKeybinds.getSkillKey(slot);
        if (key == null) {
            return "";
        }

        String name = key.m_90865_();
        // Blank names and the unknown-key name both yield no label.
        if (name == null || name.isBlank() || name.equals("key.keyboard.unknown")) {
            return "";
        }

        // Lowercased so the prefixes and switch cases below match.
        name = name.toLowerCase();

        if (name.startsWith("key.keyboard.")) {
            name = name.substring("key.keyboard.".length());
        } else if (name.startsWith("key.mouse.")) {
            name = name.substring("key.mouse.".length());
            return ("M" + name).toUpperCase();
        }

        // "key.keyboard.keypad.5" becomes "num5" here and ends as "NUM5".
        if (name.startsWith("keypad.")) {
            name = "num" + name.substring("keypad.".length());
        }

        // Known names shorten to fixed labels, and unmatched ones such as "f" pass through
        // unchanged.
        name = switch (name) {
            case "left.shift" -> "LSHIFT";
            case "right.shift" -> "RSHIFT";
            case "left.control" -> "LCTRL";
            case "right.control" -> "RCTRL";
            case "left.alt" -> "LALT";
            case "right.alt" -> "RALT";
            case "space" -> "SPACE";
            case "enter" -> "ENTER";
            case "escape" -> "ESC";
            case "backspace" -> "BKSP";
            case "tab" -> "TAB";
            case "page.up" -> "PGUP";
            case "page.down" -> "PGDN";
            case "caps.lock" -> "CAPS";
            case "scroll.lock" -> "SCRL";
            case "insert" -> "INS";
            case "delete" -> "DEL";
            case "home" -> "HOME";
            case "end" -> "END";
            case "up" -> "↑";
            case "down" -> "↓";
            case "left" -> "←";
            case "right" -> "→";
            default -> name;
        };

        return name.toUpperCase();
    }
}
