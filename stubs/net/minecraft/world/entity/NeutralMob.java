// Stand-in for Minecraft 1.20.1's NeutralMob (SRG names); only what NextLVL calls.
package net.minecraft.world.entity;

public interface NeutralMob {
    void m_21662_();
}
