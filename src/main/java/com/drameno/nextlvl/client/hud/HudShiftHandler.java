/*
 * Adjusts vanilla HUD drawing on the client. Overlays with the health, armor and food ids are
 * cancelled. Those with the air, mount health and experience bar ids are drawn raised by
 * HUD_SHIFT_Y, with the shift opened in the Pre handler and closed in the Post handler.
 */
package com.drameno.nextlvl.client.hud;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Vanilla HUD elemek eltolása felfelé: levegőszint, hátas élete,
 * tapasztalatsáv.
 */
@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT)
public class HudShiftHandler {

    /**
     * Applied negated, so 24 raises the shifted bars by 24 GUI units.
     */
    private static final int HUD_SHIFT_Y = 24;

    @SubscribeEvent
    public static void onOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Cancelled before drawing, and the return skips the shift check for these overlays.
        if (isDrawnByRpgHud(event.getOverlay())) {
            event.setCanceled(true);
            return;
        }
        if (shouldShift(event.getOverlay())) {
            // Paired with the m_85849_ call in onOverlayPost. Both handlers test shouldShift, so
            // every opening here gets exactly one closing there.
            event.getGuiGraphics().m_280168_().m_85836_();
            event.getGuiGraphics().m_280168_().m_85837_(0, -HUD_SHIFT_Y, 0);
        }
    }

    @SubscribeEvent
    public static void onOverlayPost(RenderGuiOverlayEvent.Post event) {
        if (shouldShift(event.getOverlay())) {
            event.getGuiGraphics().m_280168_().m_85849_();
        }
    }

    private static boolean isDrawnByRpgHud(NamedGuiOverlay overlay) {
        return overlay.id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                || overlay.id().equals(VanillaGuiOverlay.ARMOR_LEVEL.id())
                || overlay.id().equals(VanillaGuiOverlay.FOOD_LEVEL.id());
    }

    private static boolean shouldShift(NamedGuiOverlay overlay) {
        return overlay.id().equals(VanillaGuiOverlay.AIR_LEVEL.id())
                || overlay.id().equals(VanillaGuiOverlay.MOUNT_HEALTH.id())
                || overlay.id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id());
    }
}
