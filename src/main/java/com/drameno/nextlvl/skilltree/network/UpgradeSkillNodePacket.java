/*
 * Takes a skill tree node id sent by a player and, on the server thread, raises that node one
 * level when the sender qualifies. encode and decode move the id through the buffer in matching
 * order. handle checks, in turn, the sender, the node, the player's class, the class level, the
 * node's max level and its prerequisites. Only then does it spend a point and sync the tree.
 */
package com.drameno.nextlvl.skilltree.network;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.PlayerClassProvider;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;
import com.drameno.nextlvl.skilltree.sync.SkillTreeSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpgradeSkillNodePacket {

    private final SkillTreeNodeId nodeId;

    public UpgradeSkillNodePacket(SkillTreeNodeId nodeId) {
        this.nodeId = nodeId;
    }

    public static void encode(UpgradeSkillNodePacket msg, FriendlyByteBuf buf) {
        // Must stay paired with the read in decode, which asks for SkillTreeNodeId.class, or the
        // id comes back wrong.
        buf.m_130068_(msg.nodeId);
    }

    public static UpgradeSkillNodePacket decode(FriendlyByteBuf buf) {
        return new UpgradeSkillNodePacket(buf.m_130066_(SkillTreeNodeId.class));
    }

    public static void handle(UpgradeSkillNodePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // All game state is touched inside this queued task; any failed check just ends it, with
        // no reply to the sender.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();

            if (player == null || msg.nodeId == null || msg.nodeId == SkillTreeNodeId.NONE) {
                return;
            }

            ISkillTreeNode node = ModSkillTreeNodes.get(msg.nodeId);

            if (node == null) {
                return;
            }

            player.getCapability(PlayerClassProvider.PLAYER_CLASS).ifPresent(playerClass -> {
                PlayerClassId currentClass = playerClass.getPlayerClass();

                if (currentClass != node.getPlayerClassId()) {
                    return;
                }

                player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(progress -> {

                    if (progress.getLevel() < node.getRequiredClassLevel()) {
                        return;
                    }

                    player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {

                        int currentLevel = tree.getNodeLevel(node.getId());

                        // With maxLevel 3, a node at level 3 stops here, while one at level 2 goes
                        // on to reach 3.
                        if (currentLevel >= node.getMaxLevel()) {
                            return;
                        }

                        // Each prerequisite needs level 1 or more; an empty list passes.
                        for (SkillTreeNodeId requirement : node.getRequirements()) {
                            if (tree.getNodeLevel(requirement) <= 0) {
                                return;
                            }
                        }

                        // The point is spent only after every check passes; a false result leaves
                        // the node unchanged.
                        if (!tree.spendPoint()) {
                            return;
                        }

                        tree.increaseNodeLevel(node.getId());

                        SkillTreeSync.sync(player);
                    });
                });
            });
        });

        // Set at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
