// Stand-in for Minecraft 1.20.1's GuiGraphics (SRG names); only what NextLVL calls. It records what is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>(), tooltips = new ArrayList<>(), items = new ArrayList<>(), blits = new ArrayList<>();
    private final Set<String> textures = new LinkedHashSet<>();
    private int fills;

    public PoseStack m_280168_() { return pose; }

    /** Records a text at its final gui position; returns the x after it, as drawString does. */
    private int text(Font font, String s, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.matrix().transformPosition(x, y, 0, new Vector3f());
        texts.add(String.format("[text] %d %d \"%s\" #%06x", Math.round(at.x), Math.round(at.y), s, color & 0xFFFFFF));
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x, y, color, shadow); }
    public int m_280430_(Font font, Component c, int x, int y, int color) { return text(font, c.getString(), x, y, color, true); }
    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString(), x, y, color, shadow); }
    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, Font.plain(s), x, y, color, shadow); }

    public void m_280137_(Font font, String s, int centerX, int y, int color) { text(font, s, centerX - font.m_92895_(s) / 2, y, color, true); }
    public void m_280653_(Font font, Component c, int centerX, int y, int color) { m_280137_(font, c.getString(), centerX, y, color); }

    /**
     * Only counts the call: coordinates and colour are ignored, whereas Minecraft fills the
     * rectangle with that colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

    /**
     * Source u, v and texture size are dropped, so the record omits which part of the sheet was
     * drawn; Minecraft uses them to pick that region.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { blit(texture, x, y, w, h); }
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) { blit(texture, x, y, w, h); }

    /** Records a texture drawn into the rectangle (x, y, w, h), with its final gui position and size. */
    private void blit(ResourceLocation texture, int x, int y, int w, int h) {
        textures.add(texture.toString());
        Vector3f a = pose.matrix().transformPosition(x, y, 0, new Vector3f()), b = pose.matrix().transformPosition(x + w, y + h, 0, new Vector3f());
        blits.add(String.format("[blit] %s %d %d %d %d", texture, Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y)));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) items.add(String.valueOf(stack.m_41720_()));
    }

    public void m_280557_(Font font, Component line, int x, int y) { m_280245_(font, font.m_92923_(line, Integer.MAX_VALUE), x, y); }
    /**
     * Keeps each line's text and the colour of its first run only; x and y are ignored, and no box
     * is drawn as in Minecraft.
     */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        for (FormattedCharSequence line : lines) {
            Integer[] color = new Integer[1];
            line.visitRuns((style, s) -> { if (color[0] == null) color[0] = style.getColor(); });
            tooltips.add("\"" + Font.plain(line) + "\"" + (color[0] == null ? "" : String.format(" #%06x", color[0] & 0xFFFFFF)));
        }
    }

    /** Prints the frame's record: blits, texts, tooltip lines (with their colour when styled), fill count, textures, items. */
    public void print(PrintStream out) {
        blits.forEach(out::println);
        texts.forEach(out::println);
        tooltips.forEach(t -> out.println("[tooltip] " + t));
        out.println("[fills] " + fills);
        out.println("[textures]" + (textures.isEmpty() ? "" : " " + String.join(" ", textures)));
        if (!items.isEmpty()) out.println("[items] " + String.join(" ", items));
    }
}
