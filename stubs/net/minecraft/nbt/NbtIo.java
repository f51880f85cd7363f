// Stand-in for Minecraft 1.20.1's NbtIo (SRG names); only what NextLVL calls.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Files are gzipped both ways, unlike the real write(CompoundTag, File) and read(File), which are
 * uncompressed; write here also creates missing parent folders.
 */
public class NbtIo {
    public static void write(CompoundTag tag, File file) throws IOException {
        Files.createDirectories(file.toPath().toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            writeRoot(tag, out);
        }
    }

    public static CompoundTag read(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return readRoot(in);
        }
    }

    public static void writeRoot(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.write(out);
    }

    public static CompoundTag readRoot(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id == 0) return null;
        in.readUTF();
        return (CompoundTag) Tag.read(id, in);
    }
}
