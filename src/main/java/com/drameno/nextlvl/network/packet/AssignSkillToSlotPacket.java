/*
 * Carries a client request to put a skill into one of nine skill-bar slots, as a skill id string
 * plus a slot index. On the server, handle drops the request if there is no sender, the slot is
 * out of range, or the id resolves to SkillId.NONE. Otherwise it writes the slot only when the
 * player's skill tree holds the skill's node above level zero, then pushes the updated skills back
 * through SkillSync.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.sync.SkillSync;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.capability.IPlayerSkillTree;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AssignSkillToSlotPacket {
    private final String skillId;
    private final int slot;

    public AssignSkillToSlotPacket(String skillId, int slot) {
        this.skillId = skillId;
        this.slot = slot;
    }

    /**
     * Field order must match decode: the id string is written first, then the slot int.
     */
    public static void encode(AssignSkillToSlotPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.skillId);
        buf.writeInt(msg.slot);
    }

    public static AssignSkillToSlotPacket decode(FriendlyByteBuf buf) {
        return new AssignSkillToSlotPacket(
                buf.m_130277_(),
                buf.readInt()
        );
    }

    public static void handle(AssignSkillToSlotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Capability work is queued to the main thread with enqueueWork. setPacketHandled is
        // called right after queuing, before this lambda runs.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Valid slots are 0 to 8. A slot of 9 or -1, for example, returns here without
            // touching the player's data.
            if (msg.slot < 0 || msg.slot >= 9) return;

            SkillId skillId = SkillId.byId(msg.skillId);
            if (skillId == SkillId.NONE) return;

            player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                if (isSkillUnlocked(tree, skillId)) {
                    player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
                        skills.setSkillInSlot(msg.slot, skillId);
                        SkillSync.sync(player);
                    });
                }
            });
        });
        ctx.setPacketHandled(true);
    }

    /**
     * A skill counts as unlocked only when ModSkillTreeNodes maps it to a node and the tree holds
     * that node at level 1 or higher. A skill with no mapped node can never be assigned.
     */
    private static boolean isSkillUnlocked(IPlayerSkillTree tree, SkillId skillId) {
        ISkillTreeNode node = ModSkillTreeNodes.getNodeForSkill(skillId);
        return node != null && tree.getNodeLevel(node.getId()) > 0;
    }
}
