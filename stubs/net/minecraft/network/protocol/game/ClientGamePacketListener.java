// Stand-in for Minecraft 1.20.1's ClientGamePacketListener (SRG names); only what NextLVL calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
