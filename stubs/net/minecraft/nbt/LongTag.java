// Stand-in for Minecraft 1.20.1's LongTag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements Tag {
    public LongTag m_6426_() { return this; }

    public byte getId() { return 4; }

    public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
