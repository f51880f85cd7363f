// Stand-in for Minecraft 1.20.1's AbstractWidget (SRG names); only what NextLVL calls: bounds, state, left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement {
    protected int x, y, width, height;
    protected Component message;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) renderWidget(graphics, isMouseOver(mouseX, mouseY));
    }

    protected abstract void renderWidget(GuiGraphics graphics, boolean hovered);

    protected abstract void onClick(double mouseX, double mouseY);

    @Override
    public boolean isMouseOver(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No sound plays before onClick here, unlike Minecraft, which plays the button press sound
        // first.
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { return button == 0; }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return button == 0; }

    @Override
    public void m_252865_(int x) { this.x = x; }
    @Override
    public void m_253211_(int y) { this.y = y; }
    public void m_93674_(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void m_93666_(Component message) { this.message = message; }
}
