/*
 * Carries a player's class level, current xp and xp needed for the next level as three ints, and
 * on the receiving client stores them in ClientClassProgress. The static encode and decode are the
 * adapters a channel registers, wrapping toBytes and the buffer constructor.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.progression.client.ClientClassProgress;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncClassProgressPacket {
    private final int level, xp, xpToNextLevel;

    public SyncClassProgressPacket(int level, int xp, int xpToNextLevel) {
        this.level = level;
        this.xp = xp;
        this.xpToNextLevel = xpToNextLevel;
    }

    public SyncClassProgressPacket(FriendlyByteBuf buf) {
        // Reads in the order toBytes writes; changing the order on one side only would swap the
        // values.
        this.level = buf.readInt();
        this.xp = buf.readInt();
        this.xpToNextLevel = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(level);
        buf.writeInt(xp);
        buf.writeInt(xpToNextLevel);
    }

    public static SyncClassProgressPacket decode(FriendlyByteBuf buf) {
        return new SyncClassProgressPacket(buf);
    }

    public static void encode(SyncClassProgressPacket msg, FriendlyByteBuf buf) {
        msg.toBytes(buf);
    }

    public static void handle(SyncClassProgressPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Runs only on the physical client, so a dedicated server never loads
            // ClientClassProgress; enqueueWork moves the update from the network thread to the
            // main thread.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientClassProgress.set(msg.level, msg.xp, msg.xpToNextLevel)
            );
        });
        ctx.setPacketHandled(true);
    }
}
