// Stand-in for Minecraft 1.20.1's ByteTag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    public ByteTag m_6426_() { return this; }

    public byte getId() { return 1; }

    public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
