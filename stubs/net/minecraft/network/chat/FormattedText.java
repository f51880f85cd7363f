// Stand-in for Minecraft 1.20.1's FormattedText (SRG names); only what NextLVL calls.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface FormattedText {
    void visitRuns(BiConsumer<Style, String> out);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visitRuns((style, text) -> sb.append(text));
        return sb.toString();
    }
}
