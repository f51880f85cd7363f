/*
 * Carries a skill slot index from client to server and, on the server thread, fires the skill in
 * that slot for the sending player if one is there, it is off cooldown and its definition allows
 * use. encode and decode move the slot as one int; handle then starts the cooldown and calls
 * SkillSync.sync to push the player's skill state back out.
 */
package com.drameno.nextlvl.network.packet;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.registry.ModSkills;
import com.drameno.nextlvl.skill.sync.SkillSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UseSkillPacket {

    private final int slot;

    public UseSkillPacket(int slot) {
        this.slot = slot;
    }

    public static void encode(UseSkillPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slot);
    }

    public static UseSkillPacket decode(FriendlyByteBuf buf) {
        return new UseSkillPacket(buf.readInt());
    }

    public static void handle(UseSkillPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The capability and player are touched inside queued work on the main thread, while the
        // packet is marked handled straight away.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
                SkillId skillId = skills.getSkillInSlot(msg.slot);
                // An empty slot reads as null or NONE, and either ends handling with no effect.
                if (skillId == null || skillId == SkillId.NONE) return;
                int cooldown = skills.getCooldown(skillId);
                if (cooldown > 0) return;

                ISkillDefinition skill = ModSkills.get(skillId);
                if (skill == null || !skill.canUse(player)) return;

                skill.use(player);
                // The cooldown starts only after use runs, so a skill refused by canUse stays
                // ready.
                skills.setCooldown(skillId, skill.getCooldownTicks());
                SkillSync.sync(player);
            });
        });
        ctx.setPacketHandled(true);
    }
}
