/*
 * Grants class XP through the Forge event bus when a monster dies with a ServerPlayer credited as
 * the source entity. Each kill adds a fixed 20 XP. The level is read before and after addXp to
 * count the levels that call caused, and those levels become stat points and skill tree points
 * before the player's data is synced.
 */
package com.drameno.nextlvl.event;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.sync.PlayerDataSync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl")
public final class ClassProgressEvents {
    private ClassProgressEvents() {
    }

    /**
     * Award XP when a monster is killed by a player.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        if (!(deadEntity instanceof Monster)) {
            return;
        }

        // Kills with no ServerPlayer returned by m_7639_ give nothing.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        int baseXp = 20;

        player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(progress -> {
            int oldLevel = progress.getLevel();

            progress.addXp(baseXp);

            // levelDiff counts every level gained in one addXp call. Going from level 4 to 6 gives
            // 4 free stat points and 2 skill points.
            int levelDiff = progress.getLevel() - oldLevel;

            if (levelDiff > 0) {
                player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
                    stats.setFreePoints(stats.getFreePoints() + (levelDiff * 2));
                });

                player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(skillTree -> {
                    skillTree.addPoints(levelDiff);
                });

                // A level-up changes stats and the skill tree, so everything is synced; otherwise
                // only class progress is sent.
                PlayerDataSync.syncAll(player);
            } else {
                PlayerDataSync.syncClassProgress(player);
            }
        });
    }
}
