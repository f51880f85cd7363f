// Stand-in for Forge 47's GuiOverlayManager: the HUD overlays in render order, the vanilla ones first.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

public final class GuiOverlayManager {
    private static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();

    static {
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) OVERLAYS.add(o.type());
    }

    public static List<NamedGuiOverlay> getOverlays() { return OVERLAYS; }
}
