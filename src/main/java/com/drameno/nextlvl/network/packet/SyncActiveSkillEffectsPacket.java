/*
 * Sends the list of active skill effects, each a skill id with its remaining ticks, from server to
 * client. On arrival, handle hands the list to ClientActiveSkillEffectsData.setEffects. The wire
 * format is an int count followed by that many pairs of id string and tick int.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.client.ClientActiveSkillEffectsData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncActiveSkillEffectsPacket {
    private final List<ClientActiveSkillEffectsData.Entry> effects;

    public SyncActiveSkillEffectsPacket(List<ClientActiveSkillEffectsData.Entry> effects) {
        // The list is copied into an unmodifiable one, and null becomes empty. This lets encode
        // always iterate, and later changes to the caller's list do not reach the packet.
        this.effects = effects == null ? List.of() : List.copyOf(effects);
    }

    public static void encode(SyncActiveSkillEffectsPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.effects.size());
        for (ClientActiveSkillEffectsData.Entry entry : msg.effects) {
            buf.m_130070_(entry.skillId().getId());
            buf.writeInt(entry.remainingTicks());
        }
    }

    public static SyncActiveSkillEffectsPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<ClientActiveSkillEffectsData.Entry> effects = new ArrayList<>(size);
        // Each pair is read in the order encode wrote it: id string, then tick int.
        for (int i = 0; i < size; i++) {
            SkillId skillId = SkillId.byId(buf.m_130277_());
            int remainingTicks = buf.readInt();
            effects.add(new ClientActiveSkillEffectsData.Entry(skillId, remainingTicks));
        }
        return new SyncActiveSkillEffectsPacket(effects);
    }

    public static void handle(SyncActiveSkillEffectsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // The update is skipped while the f_91074_ field of the client instance is null.
            if (Minecraft.m_91087_().f_91074_ == null) return;
            ClientActiveSkillEffectsData.setEffects(msg.effects);
        });
        ctx.setPacketHandled(true);
    }
}
