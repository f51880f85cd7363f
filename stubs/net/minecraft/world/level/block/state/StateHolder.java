// Stand-in for Minecraft 1.20.1's StateHolder (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<O, ?> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, ?> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        S state = (S) definition.state(changed);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    /** The value of the named property by the property's name for it, or null. */
    public String valueName(String property) {
        for (Property<?> p : values.keySet()) if (p.toString().equals(property)) return name(p);
        return null;
    }

    private <T extends Comparable<T>> String name(Property<T> property) { return property.getName(m_61143_(property)); }

    /**
     * Prints the values map in braces, even when it is empty; Minecraft writes name=value pairs in
     * square brackets and leaves out the brackets when a block has no properties.
     */
    @Override
    public String toString() { return owner + values.toString(); }
}
