// Stand-in for Minecraft 1.20.1's RenderShape (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
