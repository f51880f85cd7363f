// Stand-in for Minecraft 1.20.1's MobEffect (SRG names); only what NextLVL calls.
package net.minecraft.world.effect;

public class MobEffect {
}
