// Stand-in for Minecraft 1.20.1's ParticleTypes (SRG names); only what NextLVL calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123797_ = new SimpleParticleType();
    public static final SimpleParticleType f_123799_ = new SimpleParticleType();
}
