// Stand-in for Minecraft 1.20.1's Font (SRG names); only what NextLVL calls: fixed metrics and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    /** Every character is 6 pixels wide, a space 4. */
    private static int width(char c) { return c == ' ' ? 4 : 6; }

    /**
     * Every character counts 6 pixels and a space 4; Minecraft uses each glyph's own advance, so
     * widths and line breaks here can differ from the game's.
     */
    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += width(text.charAt(i));
        return w;
    }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public int m_92724_(FormattedCharSequence text) { return m_92895_(plain(text)); }

    /** The plain text of a sequence (internal). */
    public static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.visitRuns((style, s) -> sb.append(s));
        return sb.toString();
    }

    /** Wraps at spaces so no line is wider than maxWidth (a longer word is cut); keeps each run's style. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        StringBuilder sb = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visitRuns((style, s) -> {
            sb.append(s);
            for (int i = 0; i < s.length(); i++) styles.add(style);
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0, n = sb.length();
        while (true) {
            int end = start, w = 0, space = -1;
            while (end < n && sb.charAt(end) != '\n') {
                int cw = width(sb.charAt(end));
                if (w + cw > maxWidth && end > start) break;
                if (sb.charAt(end) == ' ') space = end;
                w += cw;
                end++;
            }
            int next = end + 1;
            if (end < n && sb.charAt(end) != '\n' && sb.charAt(end) != ' ') {
                if (space > start) next = (end = space) + 1;
                else next = end;
            }
            lines.add(line(sb, styles, start, end));
            if (end >= n) return lines;
            start = next;
        }
    }

    private static FormattedCharSequence line(CharSequence text, List<Style> styles, int from, int to) {
        List<FormattedCharSequence> runs = new ArrayList<>();
        for (int i = from; i < to; ) {
            int j = i;
            while (j < to && styles.get(j) == styles.get(i)) j++;
            runs.add(FormattedCharSequence.forward(text.subSequence(i, j).toString(), styles.get(i)));
            i = j;
        }
        return FormattedCharSequence.composite(runs);
    }
}
