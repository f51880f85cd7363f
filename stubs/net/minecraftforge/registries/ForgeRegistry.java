// Stand-in for Forge 47's ForgeRegistry; only what NextLVL calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new HashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
    }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    public void register(ResourceLocation id, V value) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        entries.put(id, value);
        keys.put(value, id);
    }

    /**
     * An unknown id gives null here; Forge's item and block registries fall back to their default
     * entry, air.
     */
    public V getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(V value) { return keys.get(value); }

    public Collection<V> getValues() { return Collections.unmodifiableCollection(entries.values()); }
}
