// Stand-in for Minecraft 1.20.1's CreativeModeInventoryScreen: the creative inventory, each registered tab with its title, icon and items.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistry;

public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen() {
        super(Component.m_237113_(""));
    }

    /** One block a tab: its icon and title, then its items nine to a row. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int y = 8;
        for (CreativeModeTab tab : ForgeRegistry.of(Registries.f_279569_).getValues()) {
            graphics.m_280480_(tab.getIconItem(), 8, y);
            graphics.m_280614_(f_96547_, tab.getDisplayName(), 28, y + 4, 0xFFFFFF, false);
            List<ItemStack> items = tab.getDisplayItems();
            for (int i = 0; i < items.size(); i++) graphics.m_280480_(items.get(i), 8 + i % 9 * 18, y + 20 + i / 9 * 18);
            y += 24 + (items.size() + 8) / 9 * 18;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
