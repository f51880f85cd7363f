/*
 * Hides players whose shadow-step visual is active on the client by cancelling their body and
 * first-person hand rendering. Before cancelling, it zeroes the renderer's shadow radius and
 * strength through reflection and keeps the original values in a weak map. Those values are
 * written back on the first frame the player renders while inactive, or on logout. When a player
 * leaves the level, their visual state is dropped.
 */
package com.drameno.nextlvl.client.render;

import com.drameno.nextlvl.skill.client.ClientShadowStepVisualData;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT)
public final class ShadowStepRenderHandler {
    private record ShadowValues(float radius, float strength) {}

    /**
     * Keyed by renderer instance. Weak keys let a discarded renderer drop its entry without a
     * matching restore.
     */
    private static final Map<Object, ShadowValues> ORIGINAL_SHADOWS = new WeakHashMap<>();
    /**
     * Null when the lookup fails. Both reflective helpers then return at once, so rendering is
     * still cancelled but shadows are left untouched.
     */
    private static final Field SHADOW_RADIUS_FIELD = findField("f_114477_");
    private static final Field SHADOW_STRENGTH_FIELD = findField("f_114478_");

    private ShadowStepRenderHandler() {}

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        boolean active = ClientShadowStepVisualData.isActive(event.getEntity().m_20148_());

        if (active) {
            storeAndDisableShadow(event.getRenderer());
            event.setCanceled(true);
            return;
        }
        // Runs on every inactive frame. It only writes fields when a value was stored earlier,
        // because the remove inside returns null otherwise.
        restoreShadow(event.getRenderer());
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && ClientShadowStepVisualData.isActive(mc.f_91074_.m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Player player) {
            ClientShadowStepVisualData.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientShadowStepVisualData.clear();
        // Keys are copied first because restoreShadow removes entries from the same map while the
        // loop runs.
        List.copyOf(ORIGINAL_SHADOWS.keySet()).forEach(ShadowStepRenderHandler::restoreShadow);
        // Still needed because restoreShadow returns without removing anything when either field
        // is null.
        ORIGINAL_SHADOWS.clear();
    }

    private static void storeAndDisableShadow(Object renderer) {
        if (renderer == null || SHADOW_RADIUS_FIELD == null || SHADOW_STRENGTH_FIELD == null) {
            return;
        }

        // Only the first active frame records values. Later frames would otherwise read the zeros
        // written here and lose the originals.
        if (!ORIGINAL_SHADOWS.containsKey(renderer)) {
            try {
                ORIGINAL_SHADOWS.put(renderer, new ShadowValues(SHADOW_RADIUS_FIELD.getFloat(renderer), SHADOW_STRENGTH_FIELD.getFloat(renderer)));
            } catch (IllegalAccessException exception) {
                // On a failed read nothing is stored and nothing is zeroed, so no restore is owed.
                return;
            }
        }

        try {
            SHADOW_RADIUS_FIELD.setFloat(renderer, 0.0F);
            SHADOW_STRENGTH_FIELD.setFloat(renderer, 0.0F);
        } catch (IllegalAccessException ignored) {
        }
    }

    private static void restoreShadow(Object renderer) {
        if (renderer == null || SHADOW_RADIUS_FIELD == null || SHADOW_STRENGTH_FIELD == null) {
            return;
        }

        // Removing rather than reading means each stored value is written back at most once.
        ShadowValues values = ORIGINAL_SHADOWS.remove(renderer);
        if (values == null) {
            return;
        }

        try {
            SHADOW_RADIUS_FIELD.setFloat(renderer, values.radius());
            SHADOW_STRENGTH_FIELD.setFloat(renderer, values.strength());
        } catch (IllegalAccessException ignored) {
        }
    }

    private static Field findField(String name) {
        try {
            Class<?> current = Class.forName("net.minecraft.client.renderer.entity.EntityRenderer");
            // Climbs superclasses until the field is found. The loop ends with null once it passes
            // the top of the hierarchy.
            while (current != null) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                    current = current.getSuperclass();
                }
            }
            return null;
        } catch (Exception exception) {
            return null;
        }
    }
}
