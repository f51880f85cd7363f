// Stand-in for Forge 47's ForgeGui: renders the HUD overlays in order, each between RenderGuiOverlayEvent.Pre and .Post.
package net.minecraftforge.client.gui.overlay;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui {
    private static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() { return minecraft; }

    public void render(GuiGraphics graphics, float partialTick) {
        int w = minecraft.m_91268_().m_85445_(), h = minecraft.m_91268_().m_85446_();
        for (NamedGuiOverlay overlay : GuiOverlayManager.getOverlays()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay))) continue;
            overlay.overlay().render(this, graphics, partialTick, w, h);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay));
        }
    }

    private LocalPlayer shown() {
        return minecraft.f_91066_.f_92062_ ? null : minecraft.f_91074_;
    }

    /** The player when the survival rows (health, armor, food, air, experience) are drawn. */
    private LocalPlayer survival() {
        return minecraft.f_91072_.m_105205_() ? shown() : null;
    }

    /** A row of n 9x9 icons going dx apart from (x, y). */
    private static void icons(GuiGraphics g, int n, int x, int y, int dx) {
        // Every icon in the row uses the same 9x9 region of the icons sheet, while vanilla picks
        // full, half or empty sprites per value.
        for (int i = 0; i < n; i++) g.m_280163_(ICONS, x + i * dx, y, 16, 0, 9, 9, 256, 256);
    }

    void renderHotbar(GuiGraphics g, int w, int h) {
        LocalPlayer p = shown();
        if (p == null) return;
        g.m_280163_(WIDGETS, w / 2 - 91, h - 22, 0, 0, 182, 22, 256, 256);
        // The selection frame always sits on the first slot here; vanilla moves it 20 pixels for
        // each selected slot.
        g.m_280163_(WIDGETS, w / 2 - 92, h - 23, 0, 22, 24, 22, 256, 256);
        List<ItemStack> items = p.m_150109_().items;
        for (int i = 0; i < 9; i++) g.m_280480_(items.get(i), w / 2 - 88 + i * 20, h - 19);
    }

    void renderCrosshair(GuiGraphics g, int w, int h) {
        if (shown() != null && !minecraft.isThirdPerson()) g.m_280163_(ICONS, (w - 15) / 2, (h - 15) / 2, 0, 0, 15, 15, 256, 256);
    }

    void renderHealth(GuiGraphics g, int w, int h) {
        LocalPlayer p = survival();
        if (p != null) icons(g, (int) Math.ceil(p.m_21233_() / 2), w / 2 - 91, h - 39, 8);
    }

    void renderArmor(GuiGraphics g, int w, int h) {
        LocalPlayer p = survival();
        if (p != null && p.m_21230_() > 0) icons(g, 10, w / 2 - 91, h - 49, 8);
    }

    void renderFood(GuiGraphics g, int w, int h) {
        LocalPlayer p = survival();
        if (p != null && !p.m_20159_()) icons(g, 10, w / 2 + 82, h - 39, -8);
    }

    void renderAir(GuiGraphics g, int w, int h) {
        LocalPlayer p = survival();
        if (p != null && p.m_20069_()) icons(g, 10, w / 2 + 82, h - 49, -8);
    }

    void renderMountHealth(GuiGraphics g, int w, int h) {
        LocalPlayer p = survival();
        if (p != null && p.m_20159_()) icons(g, 10, w / 2 + 82, h - 39, -8);
    }

    void renderExperience(GuiGraphics g, int w, int h) {
        // One blit of fixed width; vanilla also draws a fill whose width follows experience
        // progress.
        if (survival() != null) g.m_280163_(ICONS, w / 2 - 91, h - 29, 0, 64, 182, 5, 256, 256);
    }
}
