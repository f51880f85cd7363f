// Stand-in for Minecraft 1.20.1's EntityRenderers: the renderer provider of each entity type (plain ones for the vanilla types).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    static {
        // Only three vanilla types get providers here, each a plain renderer; Minecraft registers
        // one for every vanilla entity type.
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ZOMBIE, EntityType.ITEM, EntityType.ARROW}) {
            PROVIDERS.put(type, context -> new EntityRenderer<>() { });
        }
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
