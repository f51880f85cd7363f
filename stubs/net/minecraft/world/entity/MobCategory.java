// Stand-in for Minecraft 1.20.1's MobCategory (SRG names); only what NextLVL calls.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
