// Stand-in for Forge 47's RegisterGuiOverlaysEvent; only what NextLVL calls: places the mod's overlays among the vanilla ones.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    /**
     * No duplicate check here: Forge rejects an overlay id registered twice, while this stub
     * inserts a second entry.
     */
    private static void insert(int index, String id, IGuiOverlay overlay) {
        GuiOverlayManager.getOverlays().add(index, new NamedGuiOverlay(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id), overlay));
    }

    private static int indexOf(ResourceLocation other) {
        List<NamedGuiOverlay> all = GuiOverlayManager.getOverlays();
        for (int i = 0; i < all.size(); i++) if (all.get(i).id().equals(other)) return i;
        throw new IllegalArgumentException("Unknown overlay " + other);
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) { insert(indexOf(other) + 1, id, overlay); }
    public void registerAboveAll(String id, IGuiOverlay overlay) { insert(GuiOverlayManager.getOverlays().size(), id, overlay); }
}
