// Stand-in for Blaze3D's Window (SRG names); only what NextLVL calls: window size and gui scale.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width, height, guiScaledWidth, guiScaledHeight;
    private double guiScale;

    public Window(int width, int height) {
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The largest scale (at most {@code requested} unless 0) that keeps at least 320x240 gui pixels. */
    public int calculateScale(int requested) {
        int scale = 1;
        while (scale != requested && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public void setGuiScale(double scale) {
        guiScale = scale;
        guiScaledWidth = (int) Math.ceil(width / scale);
        guiScaledHeight = (int) Math.ceil(height / scale);
    }

    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85445_() { return guiScaledWidth; }
    public int m_85446_() { return guiScaledHeight; }
    public double m_85449_() { return guiScale; }
}
