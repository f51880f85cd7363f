// Stand-in for Forge 47's DeferredRegister; only what NextLVL calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        @SuppressWarnings("unchecked")
        ResourceKey<Registry<B>> k = (ResourceKey<Registry<B>>) key;
        return new DeferredRegister<>(ForgeRegistry.of(k), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(obj, sup);
        return obj;
    }

    /**
     * Can be called more than once, which adds another listener; Forge throws when a
     * DeferredRegister is registered on a second bus.
     */
    public void register(IEventBus bus) { bus.register(new Listener()); }

    public class Listener {
        @SubscribeEvent
        @SuppressWarnings("unchecked")
        public void onRegister(RegisterEvent event) {
            if (!event.getRegistryKey().equals(registry.getRegistryKey())) return;
            seenRegisterEvent = true;
            entries.forEach((obj, sup) -> {
                T value = sup.get();
                registry.register(obj.getId(), value);
                ((RegistryObject<T>) obj).bind(value);
            });
        }
    }
}
