// Stand-in for Minecraft 1.20.1's DoubleTag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {
    public DoubleTag m_6426_() { return this; }

    public byte getId() { return 6; }

    public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
