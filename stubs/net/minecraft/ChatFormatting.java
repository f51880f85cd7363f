// Stand-in for Minecraft 1.20.1's ChatFormatting (SRG names); only what NextLVL calls.
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer getColor() { return color; }
}
