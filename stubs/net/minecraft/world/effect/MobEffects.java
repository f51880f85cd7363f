// Stand-in for Minecraft 1.20.1's MobEffects (SRG names); only what NextLVL calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19603_ = new MobEffect();
}
