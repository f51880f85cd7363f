/*
 * A server-to-client snapshot of five stat values and the number of free points. The six ints
 * travel in a fixed order: strength, agility, intellect, luck, endurance, then free points.
 * toBytes writes them and the buffer constructor reads them in that same order, so a change to one
 * side must be made to the other. On the client, handle passes all six to ClientPlayerStats.set in
 * that order.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.attributes.client.ClientPlayerStats;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerStatsPacket {
    private final int strength, agility, intellect, luck, endurance, freePoints;

    public SyncPlayerStatsPacket(int strength, int agility, int intellect, int luck, int endurance, int freePoints) {
        this.strength = strength;
        this.agility = agility;
        this.intellect = intellect;
        this.luck = luck;
        this.endurance = endurance;
        this.freePoints = freePoints;
    }

    /**
     * Reads must mirror toBytes exactly. All six values are ints, so swapping two reads would
     * silently swap those stats rather than fail.
     */
    public SyncPlayerStatsPacket(FriendlyByteBuf buf) {
        this.strength = buf.readInt();
        this.agility = buf.readInt();
        this.intellect = buf.readInt();
        this.luck = buf.readInt();
        this.endurance = buf.readInt();
        this.freePoints = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(strength);
        buf.writeInt(agility);
        buf.writeInt(intellect);
        buf.writeInt(luck);
        buf.writeInt(endurance);
        buf.writeInt(freePoints);
    }

    public static SyncPlayerStatsPacket decode(FriendlyByteBuf buf) {
        return new SyncPlayerStatsPacket(buf);
    }

    public static void encode(SyncPlayerStatsPacket msg, FriendlyByteBuf buf) {
        msg.toBytes(buf);
    }

    public static void handle(SyncPlayerStatsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Обрабатываем только на клиенте
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientPlayerStats.set(msg.strength, msg.agility, msg.intellect, msg.luck, msg.endurance, msg.freePoints)
            );
        });
        ctx.setPacketHandled(true);
    }
}
