/*
 * Registers the mod's three client HUD overlays when Forge fires RegisterGuiOverlaysEvent on the
 * mod event bus. The combined RPG HUD and the skill bar both sit above the vanilla hotbar.
 */
package com.drameno.nextlvl.client.hud;

import com.drameno.nextlvl.skill.overlay.ActiveSkillEffectsOverlay;
import com.drameno.nextlvl.skill.overlay.SkillBarOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModHudOverlays {

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "combined_rpg_hud", CombinedRpgHudOverlay.OVERLAY);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "skill_bar", SkillBarOverlay.OVERLAY);
        // Placed above every overlay, including the two registered above the hotbar.
        event.registerAboveAll("active_skill_effects", ActiveSkillEffectsOverlay.OVERLAY);
    }
}
