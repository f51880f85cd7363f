// Stand-in for Forge 47's CapabilityManager; only what NextLVL calls.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new HashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> token) { return get(token.getType()); }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> get(String name) { return (Capability<T>) CAPS.computeIfAbsent(name, Capability::new); }
}
