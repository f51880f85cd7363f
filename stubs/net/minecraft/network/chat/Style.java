// Stand-in for Minecraft 1.20.1's Style (SRG names); only what NextLVL calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public class Style {
    public static final Style EMPTY = new Style(null, null);
    private final Integer color;
    private final ResourceLocation font;

    private Style(Integer color, ResourceLocation font) {
        this.color = color;
        this.font = font;
    }

    public Integer getColor() { return color; }

    public Style m_131150_(ResourceLocation font) { return new Style(color, font); }

    /**
     * Only the color is applied; real styles also take bold and italic.
     */
    public Style applyFormat(ChatFormatting format) { return new Style(format.getColor(), font); }
}
