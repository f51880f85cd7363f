/*
 * Carries a player's skill tree state from server to client as a single CompoundTag and rebuilds
 * ClientSkillTreeData from it on arrival. encode and decode pass the tag through the buffer, and
 * handle schedules the rebuild with enqueueWork so it runs on the main game thread instead of the
 * network thread.
 */
package com.drameno.nextlvl.skilltree.network;

import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.client.ClientSkillTreeData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncSkillTreePacket {

    private final CompoundTag data;

    public SyncSkillTreePacket(CompoundTag data) {
        this.data = data;
    }

    public static void encode(SyncSkillTreePacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.data);
    }

    public static SyncSkillTreePacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // A null tag from the buffer is replaced with an empty one, so handle never works on null.
        return new SyncSkillTreePacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncSkillTreePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        ctx.enqueueWork(() -> {
            // Clearing first means any node missing from this packet ends up with no level on the
            // client, and without a NodeLevels entry only the point count is applied.
            ClientSkillTreeData.clear();

            CompoundTag root = msg.data;

            ClientSkillTreeData.setAvailablePoints(root.m_128451_("AvailablePoints"));

            if (!root.m_128441_("NodeLevels")) {
                return;
            }

            CompoundTag levels = root.m_128469_("NodeLevels");

            for (String key : levels.m_128431_()) {
                try {
                    // A name that matches no SkillTreeNodeId makes valueOf throw
                    // IllegalArgumentException, and that entry is skipped; a negative level such
                    // as -2 is stored as 0.
                    SkillTreeNodeId nodeId = SkillTreeNodeId.valueOf(key);
                    int level = levels.m_128451_(key);
                    ClientSkillTreeData.setNodeLevel(nodeId, Math.max(0, level));
                } catch (IllegalArgumentException ignored) {
                }
            }
        });

        ctx.setPacketHandled(true);
    }
}
