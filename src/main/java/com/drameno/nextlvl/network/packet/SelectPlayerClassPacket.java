/*
 * Carries the client's chosen class name to the server, which applies it only once: a player whose
 * class is already set keeps it. On a first selection the handler sets the class, sets base stats
 * for it and refreshes stat attributes. It then puts progress at level 1 with 0 xp and sets one
 * available skill-tree point. Finally it backs up all player data and syncs all of it to the
 * client.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.event.StatEffectEvents;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.sync.PlayerDataSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SelectPlayerClassPacket {
    private final String playerClass;

    public SelectPlayerClassPacket(String playerClass) {
        this.playerClass = playerClass;
    }

    public SelectPlayerClassPacket(FriendlyByteBuf buf) {
        this.playerClass = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(playerClass);
    }

    public static SelectPlayerClassPacket decode(FriendlyByteBuf buf) {
        return new SelectPlayerClassPacket(buf);
    }

    public static void encode(SelectPlayerClassPacket msg, FriendlyByteBuf buf) {
        msg.toBytes(buf);
    }

    public static void handle(SelectPlayerClassPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // A name that fromNetwork maps to NONE ends the handler here.
            PlayerClassId classId = PlayerClassId.fromNetwork(msg.playerClass);
            if (classId == PlayerClassId.NONE) return;

            player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(cap -> {
                // Only a player with no class may pick one. The early return skips every reset
                // below, so a repeated packet cannot wipe stats, progress or skill points.
                if (cap.getPlayerClass() == PlayerClassId.NONE) {
                    cap.setPlayerClass(classId);
                } else {
                    return;
                }

                player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
                    stats.setBaseStatsForClass(classId);
                    StatEffectEvents.refreshStatAttributes(player);
                });

                player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(progress -> {
                    // A new class starts at level 1 with 0 xp, and the tree below gets exactly one
                    // available point.
                    progress.setLevel(1);
                    progress.setXp(0);
                });

                player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                    tree.setAvailablePoints(1);
                });

                // The backup runs after every capability change, so the saved copy holds the new
                // class and reset values. The sync follows, so the client sees the same state.
                PlayerPersistenceHelper.backupAll(player);
                PlayerDataSync.syncAll(player);
            });
        });
        ctx.setPacketHandled(true);
    }
}
