// Stand-in for Forge 47's VanillaGuiOverlay; only what NextLVL calls: the vanilla HUD layers, each drawn by ForgeGui.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Only eight layers; Forge's enum lists many more, such as chat and the boss bar.
 */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar", (gui, g, pt, w, h) -> gui.renderHotbar(g, w, h)),
    CROSSHAIR("crosshair", (gui, g, pt, w, h) -> gui.renderCrosshair(g, w, h)),
    PLAYER_HEALTH("player_health", (gui, g, pt, w, h) -> gui.renderHealth(g, w, h)),
    ARMOR_LEVEL("armor_level", (gui, g, pt, w, h) -> gui.renderArmor(g, w, h)),
    FOOD_LEVEL("food_level", (gui, g, pt, w, h) -> gui.renderFood(g, w, h)),
    AIR_LEVEL("air_level", (gui, g, pt, w, h) -> gui.renderAir(g, w, h)),
    MOUNT_HEALTH("mount_health", (gui, g, pt, w, h) -> gui.renderMountHealth(g, w, h)),
    EXPERIENCE_BAR("experience_bar", (gui, g, pt, w, h) -> gui.renderExperience(g, w, h));

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        type = new NamedGuiOverlay(new ResourceLocation("minecraft", id), overlay);
    }

    public ResourceLocation id() { return type.id(); }
    public NamedGuiOverlay type() { return type; }
}
