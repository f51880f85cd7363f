/*
 * Sends one player's server-side skill tree to that player's client as serialized NBT inside a
 * SyncSkillTreePacket, after first calling PlayerPersistenceHelper.backupAll.
 */
package com.drameno.nextlvl.skilltree.sync;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.network.SyncSkillTreePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class SkillTreeSync {

    private SkillTreeSync() {}

    public static void sync(ServerPlayer player) {
        PlayerPersistenceHelper.backupAll(player);

        // If the player lacks the skill tree capability, nothing is sent and no error is raised,
        // but the backup above has already run.
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
            NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncSkillTreePacket(tree.serializeNBT()));
        });
    }
}
