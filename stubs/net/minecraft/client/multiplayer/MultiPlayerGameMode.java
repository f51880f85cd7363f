// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (SRG names); only what NextLVL calls: the local game mode.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    private boolean creative;

    /** Follows the player's game mode (the runner's gamemode action). */
    public void setCreative(boolean creative) { this.creative = creative; }

    public boolean m_105205_() { return !creative; }
}
