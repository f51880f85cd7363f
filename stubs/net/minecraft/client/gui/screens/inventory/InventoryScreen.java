// Stand-in for Minecraft 1.20.1's InventoryScreen (SRG names); only what NextLVL calls: the player's inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends AbstractContainerScreen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/inventory.png");

    public InventoryScreen(Player player) {
        super(player.m_150109_(), Component.m_237115_("container.crafting"));
        titleLabelX = 97;
        titleLabelY = 8;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the panel texture is drawn; Minecraft also draws the player model in the panel.
        graphics.m_280163_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, 256, 256);
    }
}
