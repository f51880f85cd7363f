// Stand-in for Minecraft 1.20.1's SoundSource (SRG names); only what NextLVL calls.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
