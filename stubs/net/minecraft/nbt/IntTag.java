// Stand-in for Minecraft 1.20.1's IntTag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    public IntTag m_6426_() { return this; }

    public byte getId() { return 3; }

    public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
