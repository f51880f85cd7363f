// Stand-in for Minecraft 1.20.1's ParticleOptions (SRG names); only what NextLVL calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
