/*
 * Pushes a player's class, stats, class progress, skills and skill tree from the server to that
 * player's client over NextLVLMod.CHANNEL. Each public method first calls
 * PlayerPersistenceHelper.backupAll, then reads one capability and sends a packet addressed only
 * to that player. If the capability is absent, nothing is sent and no error is raised. syncAll
 * chains the five single-area methods, and syncPlayerClassAndSelectionState can also prompt class
 * selection.
 */
package com.drameno.nextlvl.sync;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.network.packet.OpenClassSelectionPacket;
import com.drameno.nextlvl.network.packet.SyncClassProgressPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerClassPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerStatsPacket;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.sync.SkillSync;
import com.drameno.nextlvl.skilltree.sync.SkillTreeSync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class PlayerDataSync {

    private PlayerDataSync() {}

    /**
     * backupAll runs here and again inside every step below, so one syncAll runs it at least seven
     * times; the class packet goes out first and the skill tree last.
     */
    public static void syncAll(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        syncPlayerClass(player);
        syncPlayerStats(player);
        syncClassProgress(player);
        syncSkills(player);
        syncSkillTree(player);
    }

    public static void syncPlayerClass(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(cap -> {
            NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncPlayerClassPacket(cap.getPlayerClass().getNetworkId()));
        });
    }

    /**
     * The class id is sent whenever the capability exists, and the selection prompt follows only
     * for a player with no class chosen.
     */
    public static void syncPlayerClassAndSelectionState(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(cap -> {
            PlayerClassId playerClassId = cap.getPlayerClass();
            NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncPlayerClassPacket(playerClassId.getNetworkId()));

            // This is an identity comparison against the NONE constant, and the prompt is queued
            // after the class packet on the same channel.
            if (playerClassId == PlayerClassId.NONE) {
                NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new OpenClassSelectionPacket());
            }
        });
    }

    public static void syncPlayerStats(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(cap -> {
            // The six values are passed by position, so their order must match the
            // SyncPlayerStatsPacket constructor's parameters.
            NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncPlayerStatsPacket(
                            cap.getStrength(),
                            cap.getAgility(),
                            cap.getIntellect(),
                            cap.getLuck(),
                            cap.getEndurance(),
                            cap.getFreePoints()
                    ));
        });
    }

    public static void syncClassProgress(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(cap -> {
            NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncClassProgressPacket(cap.getLevel(), cap.getXp(), cap.getXpToNextLevel()));
        });
    }

    public static void syncSkills(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        SkillSync.sync(player);
    }

    /**
     * backupAll runs here and again inside SkillTreeSync.sync, so this path backs up twice before
     * sending.
     */
    public static void syncSkillTree(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);
        SkillTreeSync.sync(player);
    }
}
