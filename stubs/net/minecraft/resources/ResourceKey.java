// Stand-in for Minecraft 1.20.1's ResourceKey (SRG names); only what NextLVL calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * There is no toString here, whereas Minecraft's shows the registry and location.
 */
public class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }

    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
}
