/*
 * Pushes a server player's skill state to clients over the mod's network channel. sync first backs
 * up the player's persisted data. If the skills capability is present and is the concrete
 * PlayerSkills, it sends that player slot and cooldown copies, then the list of running effects.
 * Last, it broadcasts the Shadow Step visual flag. syncShadowStepVisualTo sends one target's flag
 * to a single receiver.
 */
package com.drameno.nextlvl.skill.sync;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.network.packet.SyncActiveSkillEffectsPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerSkillsPacket;
import com.drameno.nextlvl.network.packet.SyncShadowStepVisualPacket;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.IPlayerSkills;
import com.drameno.nextlvl.skill.capability.PlayerSkills;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.client.ClientActiveSkillEffectsData;
import com.drameno.nextlvl.skill.data.ShadowStepSkill;
import com.drameno.nextlvl.skill.registry.ModSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class SkillSync {
    private SkillSync() {
    }

    public static void sync(ServerPlayer player) {
        // Backup before sync.
        PlayerPersistenceHelper.backupAll(player);

        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent((IPlayerSkills cap) -> {
            // The slot and cooldown copy methods exist only on the concrete class. Any other
            // capability implementation skips both packets.
            if (!(cap instanceof PlayerSkills playerSkills)) {
                return;
            }
            NextLVLMod.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncPlayerSkillsPacket(playerSkills.getSlotsCopy(), playerSkills.getCooldownsCopy())
            );
            NextLVLMod.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncActiveSkillEffectsPacket(collectActiveEffects(player))
            );
        });

        // This sits outside the capability callback, so the visual flag is sent even when the
        // capability is missing or of another type.
        syncShadowStepVisual(player);
    }

    public static void syncShadowStepVisual(ServerPlayer player) {
        boolean shadowStepActive = ShadowStepSkill.isActive(player);
        SyncShadowStepVisualPacket pkt = new SyncShadowStepVisualPacket(player.m_20148_(), shadowStepActive);
        // Tracking-entity delivery reaches the other players who track this one. The next line
        // sends the same packet to the player, so their own client also learns the state.
        NextLVLMod.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), pkt);
        NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pkt);
    }

    public static void syncShadowStepVisualTo(ServerPlayer receiver, ServerPlayer target) {
        // A null on either side sends nothing.
        if (receiver == null || target == null) {
            return;
        }
        boolean shadowStepActive = ShadowStepSkill.isActive(target);
        SyncShadowStepVisualPacket pkt = new SyncShadowStepVisualPacket(target.m_20148_(), shadowStepActive);
        NextLVLMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> receiver), pkt);
    }

    /**
     * Builds one entry per registered skill whose effect is running and that has time left. For
     * example, NONE is always skipped. An active skill with 0 remaining ticks is also dropped, so
     * clients never receive entries that are already expired.
     */
    private static List<ClientActiveSkillEffectsData.Entry> collectActiveEffects(ServerPlayer player) {
        List<ClientActiveSkillEffectsData.Entry> out = new ArrayList<>();
        for (SkillId skillId : SkillId.values()) {
            if (skillId == SkillId.NONE) {
                continue;
            }
            ISkillDefinition skill = ModSkills.get(skillId);
            if (skill == null || !skill.isActiveEffect(player)) {
                continue;
            }
            int remainingTicks = skill.getActiveEffectRemainingTicks(player);
            if (remainingTicks <= 0) {
                continue;
            }
            out.add(new ClientActiveSkillEffectsData.Entry(skillId, remainingTicks));
        }
        return out;
    }
}
