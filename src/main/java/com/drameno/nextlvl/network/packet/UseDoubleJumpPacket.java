/*
 * Client-to-server request with an empty payload: on receipt the server asks DoubleJumpPassive to
 * try a double jump for the player who sent it.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.data.DoubleJumpPassive;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UseDoubleJumpPacket {

    public UseDoubleJumpPacket() {}

    public static void encode(UseDoubleJumpPacket msg, FriendlyByteBuf buf) {
    }

    public static UseDoubleJumpPacket decode(FriendlyByteBuf buf) {
        return new UseDoubleJumpPacket();
    }

    public static void handle(UseDoubleJumpPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // getSender gives null when the packet did not come from a player's connection, such
            // as one handled on the client; then the request is dropped.
            if (player == null) return;

            DoubleJumpPassive.tryUse(player);
        });
        ctx.setPacketHandled(true);
    }
}
