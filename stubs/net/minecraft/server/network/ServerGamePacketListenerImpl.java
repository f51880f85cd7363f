// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (SRG names); only what NextLVL calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** Vanilla packets sent to the player's client; the client copy follows the server player, so they need no handling. */
    public final List<Packet<?>> sent = new ArrayList<>();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.setPos(x, y, z);
        player.setRot(yaw, pitch);
    }
}
