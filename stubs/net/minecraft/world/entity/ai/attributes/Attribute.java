// Stand-in for Minecraft 1.20.1's Attribute (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue, min, max;

    Attribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getName() { return name; }
    public double getDefaultValue() { return defaultValue; }
    /**
     * Clamps here in the base class; in Minecraft only RangedAttribute clamps, and the base class
     * returns the value unchanged.
     */
    public double sanitizeValue(double v) { return Math.max(min, Math.min(max, v)); }
}
