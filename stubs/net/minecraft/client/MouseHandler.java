// Stand-in for Minecraft 1.20.1's MouseHandler (SRG names); only what NextLVL calls: the cursor in window pixels.
package net.minecraft.client;

public class MouseHandler {
    double xpos, ypos;

    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }
}
