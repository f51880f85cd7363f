// Stand-in for Minecraft 1.20.1's StringTag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public StringTag m_6426_() { return this; }

    public byte getId() { return 8; }

    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
