// Stand-in for Minecraft 1.20.1's Packet (SRG names); only what NextLVL calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
