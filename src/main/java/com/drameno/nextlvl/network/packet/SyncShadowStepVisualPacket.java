/*
 * Tells the client whether a given player's shadow step visual is active, keyed by that player's
 * UUID. The UUID is written before the boolean and read back in the same order. handle stores the
 * pair in ClientShadowStepVisualData.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.client.ClientShadowStepVisualData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncShadowStepVisualPacket {
    private final UUID playerUuid;
    private final boolean active;

    public SyncShadowStepVisualPacket(UUID playerUuid, boolean active) {
        this.playerUuid = playerUuid;
        this.active = active;
    }

    public static void encode(SyncShadowStepVisualPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerUuid);
        buf.writeBoolean(msg.active);
    }

    public static SyncShadowStepVisualPacket decode(FriendlyByteBuf buf) {
        return new SyncShadowStepVisualPacket(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(SyncShadowStepVisualPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The update goes through enqueueWork, so the client data is changed on the main thread
        // rather than the network thread.
        ctx.enqueueWork(() -> ClientShadowStepVisualData.setActive(msg.playerUuid, msg.active));
        ctx.setPacketHandled(true);
    }
}
