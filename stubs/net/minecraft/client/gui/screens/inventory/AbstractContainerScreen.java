// Stand-in for Minecraft 1.20.1's AbstractContainerScreen (SRG names); only what NextLVL calls: a framed panel over the player's 36 inventory slots.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen extends Screen {
    protected final Inventory inventory;
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;
    protected int titleLabelX = 8, titleLabelY = 6;

    protected AbstractContainerScreen(Inventory inventory, Component title) {
        super(title);
        this.inventory = inventory;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void tick() { m_181908_(); }

    protected void m_181908_() {}

    protected abstract void renderBg(GuiGraphics graphics, int mouseX, int mouseY);

    /** Slot i of the player's inventory: the hotbar (0-8) on the bottom row, the rest in three rows above. */
    private static int slotX(int i) { return 8 + i % 9 * 18; }
    private static int slotY(int i) { return i < 9 ? 142 : 84 + (i / 9 - 1) * 18; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        List<ItemStack> items = inventory.items;
        // Slots here are the player's inventory list placed by index, not a container menu's slots
        // as in Minecraft.
        for (int i = 0; i < items.size(); i++) {
            int x = slotX(i), y = slotY(i);
            graphics.m_280480_(items.get(i), x, y);
            if (m_6774_(x, y, 16, 16, mouseX, mouseY)) graphics.m_280509_(x, y, x + 16, y + 16, 0x80FFFFFF);
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the screen title is drawn; Minecraft also draws the player inventory's title.
        graphics.m_280614_(f_96547_, f_96539_, titleLabelX, titleLabelY, 0x404040, false);
    }

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }

    /** The inventory key closes the screen as Escape does. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Hotbar number keys and the drop key aren't handled here, unlike Minecraft.
        if (!f_96541_.f_91066_.keyInventory.m_90832_(keyCode, scanCode)) return false;
        m_7379_();
        return true;
    }
}
