// Stand-in for Minecraft 1.20.1's DustParticleOptions (SRG names); only what NextLVL calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * This stub keeps any scale, while Minecraft clamps it to 0.01 to 4.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
