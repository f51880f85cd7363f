// Stand-in for Minecraft 1.20.1's Component (SRG names); only what NextLVL calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    MutableComponent m_6881_();

    default FormattedCharSequence m_7532_() { return this::visitRuns; }
}
