/*
 * Carries a client request to empty one skill-bar slot. The server handler checks the sender and
 * the slot range, sets the slot to SkillId.NONE in the player's skills capability, and resyncs.
 * Unlike assignment, it makes no skill-tree check.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.sync.SkillSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClearSkillSlotPacket {
    private final int slot;

    public ClearSkillSlotPacket(int slot) {
        this.slot = slot;
    }

    public static void encode(ClearSkillSlotPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slot);
    }

    public static ClearSkillSlotPacket decode(FriendlyByteBuf buf) {
        return new ClearSkillSlotPacket(buf.readInt());
    }

    public static void handle(ClearSkillSlotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Uses the same 0 to 8 bounds as assignment; out-of-range indexes are dropped
            // silently.
            if (msg.slot < 0 || msg.slot >= 9) return;

            player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
                // An empty slot is stored as SkillId.NONE, and the sync that follows sends the
                // emptied slot to the client.
                skills.setSkillInSlot(msg.slot, SkillId.NONE);
                SkillSync.sync(player);
            });
        });
        ctx.setPacketHandled(true);
    }
}
