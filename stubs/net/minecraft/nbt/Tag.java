// Stand-in for Minecraft 1.20.1's Tag (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Only byte, int, long, double, string, compound and int-array tags can be read here; other ids,
 * lists among them, throw.
 */
public interface Tag {
    Tag m_6426_();

    byte getId();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 10: return CompoundTag.readBody(in);
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
