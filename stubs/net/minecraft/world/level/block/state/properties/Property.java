// Stand-in for Minecraft 1.20.1's Property (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public Class<T> getValueClass() { return valueClass; }
    public abstract Collection<T> getPossibleValues();
    /** The value's name, as block states and loot tables write it. */
    public abstract String getName(T value);
    @Override public String toString() { return name; }
}
