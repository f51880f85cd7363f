// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (SRG names); only what NextLVL calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** A vanilla packet to the player's client: the client copy follows the server player, so it needs no handling. */
    public void m_9829_(Packet<?> packet) { }

    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.setPos(x, y, z);
        player.setRot(yaw, pitch);
    }
}
