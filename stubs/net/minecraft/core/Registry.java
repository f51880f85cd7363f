// Stand-in for Minecraft 1.20.1's Registry (SRG names); only what NextLVL calls.
package net.minecraft.core;

public interface Registry<T> {
}
