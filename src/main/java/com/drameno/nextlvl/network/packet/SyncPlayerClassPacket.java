/*
 * A server-to-client packet carrying the player's class name as a raw string. On the client the
 * string goes to ClassOverlay.setPlayerClass without being turned into a PlayerClassId. toBytes
 * writes that one string and the buffer constructor reads it back, so both must stay in step.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.playerclass.overlay.ClassOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The class name is never checked here, so whatever string the server sends reaches the overlay
 * unchanged.
 */
public class SyncPlayerClassPacket {
    private final String playerClass;

    public SyncPlayerClassPacket(String playerClass) {
        this.playerClass = playerClass;
    }

    public SyncPlayerClassPacket(FriendlyByteBuf buf) {
        this.playerClass = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(playerClass);
    }

    public static SyncPlayerClassPacket decode(FriendlyByteBuf buf) {
        return new SyncPlayerClassPacket(buf);
    }

    public static void encode(SyncPlayerClassPacket msg, FriendlyByteBuf buf) {
        msg.toBytes(buf);
    }

    public static void handle(SyncPlayerClassPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Обрабатываем только на клиенте
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClassOverlay.setPlayerClass(msg.playerClass)
            );
        });
        ctx.setPacketHandled(true);
    }
}
