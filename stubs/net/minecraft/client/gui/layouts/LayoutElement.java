// Stand-in for Minecraft 1.20.1's LayoutElement (SRG names); only what NextLVL calls.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    void m_252865_(int x);
    void m_253211_(int y);

    default void m_264152_(int x, int y) {
        m_252865_(x);
        m_253211_(y);
    }
}
