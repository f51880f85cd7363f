/*
 * Carries a client request to spend one free point on a stat named by id. The server resolves the
 * id with StatType.fromId. Only when the player has at least one free point does it call addPoint,
 * refresh the stat-driven attributes and sync the stats back to the client.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.attributes.api.StatType;
import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.event.StatEffectEvents;
import com.drameno.nextlvl.sync.PlayerDataSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpgradeStatPacket {
    private final String statId;

    public UpgradeStatPacket(String statId) {
        this.statId = statId;
    }

    public UpgradeStatPacket(FriendlyByteBuf buf) {
        this.statId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(statId);
    }

    public static UpgradeStatPacket decode(FriendlyByteBuf buf) {
        return new UpgradeStatPacket(buf);
    }

    public static void encode(UpgradeStatPacket msg, FriendlyByteBuf buf) {
        msg.toBytes(buf);
    }

    public static void handle(UpgradeStatPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            StatType type = StatType.fromId(msg.statId);
            // An id that fromId does not recognize gives null, and the request is dropped.
            if (type == null) return;

            player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
                // Free points are checked here on the server; a player with 0 free points gets no
                // change and no sync.
                if (stats.getFreePoints() > 0) {
                    stats.addPoint(type);
                    StatEffectEvents.refreshStatAttributes(player);
                    PlayerDataSync.syncPlayerStats(player);
                }
            });
        });
        ctx.setPacketHandled(true);
    }
}
