// Stand-in for Minecraft 1.20.1's MobEffectInstance (SRG names); only what NextLVL calls. Nothing gives one here.
package net.minecraft.world.effect;

public abstract class MobEffectInstance {
    public abstract int m_19564_();
}
