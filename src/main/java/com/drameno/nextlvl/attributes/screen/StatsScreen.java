/*
 * Shows a centred panel listing five stats read from ClientPlayerStats, each with a + button that
 * sends an UpgradeStatPacket carrying that stat's id to the server. m_7856_ fixes panelX and
 * panelY before it adds the buttons. The buttons and the drawn text rows both use the formula
 * panelY + 44 + row * 24, so each stat must keep the same row index in both places. The stat
 * values are read from ClientPlayerStats on every draw, and the screen itself stores none of them.
 */
package com.drameno.nextlvl.attributes.screen;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.attributes.api.StatType;
import com.drameno.nextlvl.attributes.client.ClientPlayerStats;
import com.drameno.nextlvl.network.packet.UpgradeStatPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

public class StatsScreen extends Screen {

    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 190;

    /**
     * Top-left corner of the panel. It is set in m_7856_ and read by every button and draw call,
     * so it must be computed before addPlusButton runs.
     */
    private int panelX;
    private int panelY;

    public StatsScreen() {
        super(Component.m_237115_("screen.nextlvl.stats.title"));
    }

    @Override
    protected void m_7856_() {
        // Centres the panel. With f_96543_ at 400, panelX = (400 - 240) / 2 = 80. A value smaller
        // than the panel gives a negative offset.
        panelX = (this.f_96543_ - PANEL_WIDTH) / 2;
        panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;

        addPlusButton(StatType.STRENGTH, 0);
        addPlusButton(StatType.AGILITY, 1);
        addPlusButton(StatType.INTELLECT, 2);
        addPlusButton(StatType.LUCK, 3);
        addPlusButton(StatType.ENDURANCE, 4);
    }

    private void addPlusButton(StatType statType, int row) {
        // Row 0 sits at panelY + 44 and each later row 24 pixels lower, the same as drawStatRow,
        // so row 4 lands at panelY + 140.
        int y = panelY + 44 + row * 24;

        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), (button) -> {
                    // The click changes nothing on the client side. The number shown next to the
                    // button comes only from ClientPlayerStats.
                    NextLVLMod.CHANNEL.send(PacketDistributor.SERVER.noArg(), new UpgradeStatPacket(statType.getId()));
                })
                .m_252987_(panelX + 190, y - 2, 20, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the panel fill and border, then the text. The super
        // call runs last, so the buttons are drawn on top of the panel.
        this.m_280273_(guiGraphics);

        guiGraphics.m_280509_(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xCC1A120C);
        drawBorder(guiGraphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF9C7A4F);

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("screen.nextlvl.stats.title"), this.f_96543_ / 2, panelY + 10, 0xFFF3DFC2);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237110_("screen.nextlvl.free_points", ClientPlayerStats.freePoints), panelX + 14, panelY + 26, 0xFFE8D2A8);

        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.strength"), ClientPlayerStats.strength, 0);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.agility"), ClientPlayerStats.agility, 1);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.intellect"), ClientPlayerStats.intellect, 2);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.luck"), ClientPlayerStats.luck, 3);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.endurance"), ClientPlayerStats.endurance, 4);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void drawStatRow(GuiGraphics guiGraphics, Component name, int value, int row) {
        int y = panelY + 44 + row * 24;
        guiGraphics.m_280430_(this.f_96547_, name, panelX + 14, y, 0xFFF1E0BC);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(String.valueOf(value)), panelX + 155, y, 0xFFFFFFFF);
    }

    // Draws a 2-pixel frame along the edges of the given rectangle
    private void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.m_280509_(x, y, x + width, y + 2, color);
        guiGraphics.m_280509_(x, y + height - 2, x + width, y + height, color);
        guiGraphics.m_280509_(x, y, x + 2, y + height, color);
        guiGraphics.m_280509_(x + width - 2, y, x + width, y + height, color);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
