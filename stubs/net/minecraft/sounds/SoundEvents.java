// Stand-in for Minecraft 1.20.1's SoundEvents (SRG names); only what NextLVL calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Six sound events built straight from their names; unlike Minecraft's, none of them is
 * registered.
 */
public class SoundEvents {
    public static final SoundEvent f_11685_ = new SoundEvent(new ResourceLocation("entity.arrow.hit"));
    public static final SoundEvent f_11687_ = new SoundEvent(new ResourceLocation("entity.arrow.shoot"));
    public static final SoundEvent f_11705_ = new SoundEvent(new ResourceLocation("entity.blaze.shoot"));
    public static final SoundEvent f_11852_ = new SoundEvent(new ResourceLocation("entity.enderman.teleport"));
    public static final SoundEvent f_11909_ = new SoundEvent(new ResourceLocation("entity.generic.burn"));
    public static final SoundEvent f_12520_ = new SoundEvent(new ResourceLocation("item.trident.throw"));
}
