/*
 * Saves a player's class, stats, class progress, skills and skill tree into one nested compound
 * stored under "PlayerPersisted" in the player's persistent data, and restores them from it.
 * backupAll writes the sections, copyPersistentData carries them from one player object to
 * another, and restoreAllFromPersistentData reads them back into the live capabilities. The
 * restore path then refreshes stat attributes and backs everything up again. All three paths rely
 * on the same key constants, so renaming one breaks reading of existing data.
 */
package com.drameno.nextlvl.persistence;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.event.StatEffectEvents;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PlayerPersistenceHelper {
    /**
     * Only this key is public; the other section keys are used solely inside this class.
     */
    public static final String PERSISTED_CLASS_KEY = "SelectedClass";
    private static final String PERSISTED_STATS_KEY = "PlayerStatsData";
    private static final String PERSISTED_PROGRESS_KEY = "ClassProgressData";
    private static final String PERSISTED_SKILLS_KEY = "PlayerSkillsData";
    private static final String PERSISTED_SKILL_TREE_KEY = "PlayerSkillTreeData";

    private PlayerPersistenceHelper() {
    }

    /**
     * A capability that is absent is skipped, so whatever was stored earlier under its key stays
     * in place rather than being cleared.
     */
    public static void backupAll(Player player) {
        CompoundTag persisted = getPersistedTag(player);

        player.getCapability(IPlayerClass.PLAYER_CLASS_CAP)
                .ifPresent(classCap -> persisted.m_128359_(PERSISTED_CLASS_KEY, classCap.getPlayerClass().getNetworkId()));
        player.getCapability(IPlayerStats.PLAYER_STATS_CAP)
                .ifPresent(stats -> persisted.m_128365_(PERSISTED_STATS_KEY, stats.serializeNBT().m_6426_()));
        player.getCapability(IClassProgress.CLASS_PROGRESS_CAP)
                .ifPresent(progress -> persisted.m_128365_(PERSISTED_PROGRESS_KEY, progress.serializeNBT().m_6426_()));
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS)
                .ifPresent(skills -> persisted.m_128365_(PERSISTED_SKILLS_KEY, skills.serializeNBT().m_6426_()));
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE)
                .ifPresent(tree -> persisted.m_128365_(PERSISTED_SKILL_TREE_KEY, tree.serializeNBT().m_6426_()));

        // Stores the compound under the same key again after all sections are written, so the
        // filled compound is the one kept in persistent data.
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /**
     * Only the five known section keys are carried over; other entries in the original's compound
     * are not copied.
     */
    public static void copyPersistentData(Player original, Player clone) {
        CompoundTag originalPersisted = original.getPersistentData().m_128469_("PlayerPersisted");
        // Nothing stored on the original means the clone's data is left exactly as it was.
        if (originalPersisted.m_128456_()) return;

        CompoundTag clonedPersisted = clone.getPersistentData().m_128469_("PlayerPersisted");
        copyIfPresent(originalPersisted, clonedPersisted, PERSISTED_CLASS_KEY);
        copyIfPresent(originalPersisted, clonedPersisted, PERSISTED_STATS_KEY);
        copyIfPresent(originalPersisted, clonedPersisted, PERSISTED_PROGRESS_KEY);
        copyIfPresent(originalPersisted, clonedPersisted, PERSISTED_SKILLS_KEY);
        copyIfPresent(originalPersisted, clonedPersisted, PERSISTED_SKILL_TREE_KEY);
        clone.getPersistentData().m_128365_("PlayerPersisted", clonedPersisted);
    }

    /**
     * Class is handled before stats because the stats fallback needs the class that ends up on the
     * player.
     */
    public static void restoreAllFromPersistentData(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        if (persisted.m_128456_()) return;

        PlayerClassId persistedClass = PlayerClassId.fromNetwork(persisted.m_128461_(PERSISTED_CLASS_KEY));
        // Holder so the class lambda can pass the effective class on to the stats lambda
        PlayerClassId[] effectiveClass = new PlayerClassId[]{persistedClass};
        player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(classCap -> {
            // A class already chosen on the live player wins over the stored one; the stored class
            // only fills an unset (NONE) slot.
            if (classCap.getPlayerClass() == PlayerClassId.NONE && persistedClass != PlayerClassId.NONE) {
                classCap.setPlayerClass(persistedClass);
            }
            effectiveClass[0] = classCap.getPlayerClass();
        });
        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
            if (persisted.m_128441_(PERSISTED_STATS_KEY)) {
                stats.deserializeNBT(persisted.m_128469_(PERSISTED_STATS_KEY));
            } else if (effectiveClass[0] != null && effectiveClass[0] != PlayerClassId.NONE && looksLikeUninitializedStats(stats)) {
                stats.setBaseStatsForClass(effectiveClass[0]);
            }
        });
        player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(progress -> {
            if (persisted.m_128441_(PERSISTED_PROGRESS_KEY)) {
                progress.deserializeNBT(persisted.m_128469_(PERSISTED_PROGRESS_KEY));
            }
        });
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
            if (persisted.m_128441_(PERSISTED_SKILLS_KEY)) {
                skills.deserializeNBT(persisted.m_128469_(PERSISTED_SKILLS_KEY));
            }
        });
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
            if (persisted.m_128441_(PERSISTED_SKILL_TREE_KEY)) {
                tree.deserializeNBT(persisted.m_128469_(PERSISTED_SKILL_TREE_KEY));
            }
        });

        // Attributes are refreshed once, after every section is restored, so they reflect the
        // final stats.
        StatEffectEvents.refreshStatAttributes(player);
        // Re-saves the merged state, so a live class that overrode the stored one is also what
        // gets stored.
        backupAll(player);
    }

    private static CompoundTag getPersistedTag(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        return persisted;
    }

    /**
     * Keys missing from the source are skipped; a present key replaces the target's entry for that
     * key only.
     */
    private static void copyIfPresent(CompoundTag from, CompoundTag to, String key) {
        if (!from.m_128441_(key)) return;
        if (from.m_128423_(key) != null) {
            to.m_128365_(key, from.m_128423_(key).m_6426_());
        }
    }

    private static boolean looksLikeUninitializedStats(IPlayerStats stats) {
        // True only when all five stats are at most 1 and there are no free points; for example
        // strength 2, or one free point, makes it false, so a player with any progress never has
        // base stats reapplied.
        return stats.getStrength() <= 1
                && stats.getAgility() <= 1
                && stats.getIntellect() <= 1
                && stats.getLuck() <= 1
                && stats.getEndurance() <= 1
                && stats.getFreePoints() <= 0;
    }
}
