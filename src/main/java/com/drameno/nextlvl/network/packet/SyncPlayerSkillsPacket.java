/*
 * Sends the player's nine skill-bar slots and their per-skill cooldowns from server to client. The
 * wire format is nine id strings in slot order, then an int count and that many pairs of id string
 * and cooldown int. On the client, handle clears ClientSkillBarData, sets all nine slots, then
 * applies each cooldown.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.client.ClientSkillBarData;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerSkillsPacket {
    private final SkillId[] slots;
    private final Map<SkillId, Integer> cooldowns;

    /**
     * Slots are normalized to exactly nine: missing or null entries become SkillId.NONE and
     * entries past index 8 are ignored. A 3-element array, for example, leaves slots 3 to 8 as
     * NONE. cooldowns must be non-null and is copied into a new EnumMap.
     */
    public SyncPlayerSkillsPacket(SkillId[] slots, Map<SkillId, Integer> cooldowns) {
        this.slots = new SkillId[9];
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = i < slots.length && slots[i] != null ? slots[i] : SkillId.NONE;
        }
        this.cooldowns = new EnumMap<>(SkillId.class);
        this.cooldowns.putAll(cooldowns);
    }

    public static void encode(SyncPlayerSkillsPacket msg, FriendlyByteBuf buf) {
        // Encode calls getId on every slot, which relies on the constructor having replaced nulls
        // with NONE.
        for (int i = 0; i < 9; i++) {
            buf.m_130070_(msg.slots[i].getId());
        }
        buf.writeInt(msg.cooldowns.size());
        for (Map.Entry<SkillId, Integer> entry : msg.cooldowns.entrySet()) {
            buf.m_130070_(entry.getKey().getId());
            buf.writeInt(entry.getValue());
        }
    }

    public static SyncPlayerSkillsPacket decode(FriendlyByteBuf buf) {
        SkillId[] slots = new SkillId[9];
        for (int i = 0; i < 9; i++) {
            slots[i] = SkillId.byId(buf.m_130277_());
        }
        int size = buf.readInt();
        Map<SkillId, Integer> cooldowns = new EnumMap<>(SkillId.class);
        for (int i = 0; i < size; i++) {
            SkillId id = SkillId.byId(buf.m_130277_());
            int cooldown = buf.readInt();
            // If the stream repeats an id, the later cooldown replaces the earlier one, since
            // EnumMap holds one value per key.
            cooldowns.put(id, cooldown);
        }
        return new SyncPlayerSkillsPacket(slots, cooldowns);
    }

    public static void handle(SyncPlayerSkillsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null) return;

            // The clear call comes before the slot and cooldown writes, so the client bar ends up
            // with this packet's values.
            ClientSkillBarData.clear();
            for (int i = 0; i < 9; i++) {
                ClientSkillBarData.setSkill(i, msg.slots[i]);
            }
            for (Map.Entry<SkillId, Integer> entry : msg.cooldowns.entrySet()) {
                ClientSkillBarData.setCooldown(entry.getKey(), entry.getValue());
            }
        });
        ctx.setPacketHandled(true);
    }
}
