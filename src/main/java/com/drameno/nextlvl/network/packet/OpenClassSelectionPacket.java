/*
 * An empty server-to-client signal that opens the class selection screen. It writes and reads no
 * bytes, so encode and decode only pass through or build an instance. All of handle's work is
 * limited to the client dist.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.classselection.screen.ClassSelectionScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenClassSelectionPacket {

    public OpenClassSelectionPacket() {}

    public OpenClassSelectionPacket(FriendlyByteBuf buf) {
        // Пустой пакет
    }

    public void toBytes(FriendlyByteBuf buf) {
        // Ничего не пишем
    }

    public static OpenClassSelectionPacket decode(FriendlyByteBuf buf) {
        return new OpenClassSelectionPacket(buf);
    }

    public static void encode(OpenClassSelectionPacket packet, FriendlyByteBuf buf) {
        packet.toBytes(buf);
    }

    public static void handle(OpenClassSelectionPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Выполняется только на клиенте
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // The screen is passed to m_91152_ only when the f_91074_ field of the client
                // instance is set; otherwise the packet does nothing.
                if (mc.f_91074_ != null) {
                    mc.m_91152_(new ClassSelectionScreen());
                }
            });
        });
        context.setPacketHandled(true);
    }
}
