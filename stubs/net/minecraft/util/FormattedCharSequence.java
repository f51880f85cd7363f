// Stand-in for Minecraft 1.20.1's FormattedCharSequence (SRG names); only what NextLVL calls.
package net.minecraft.util;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    void visitRuns(BiConsumer<Style, String> out);

    static FormattedCharSequence forward(String text, Style style) { return out -> out.accept(style, text); }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) { return out -> parts.forEach(p -> p.visitRuns(out)); }
}
