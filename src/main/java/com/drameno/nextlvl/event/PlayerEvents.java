/*
 * Gives every player entity five capabilities (class, stats, class progress, skill tree and
 * skills) and keeps their data across respawns and logins. When a player is cloned, the old
 * entity's capabilities are revived, copied into the new entity and then invalidated again. On
 * login and respawn, the data is restored from persistent data and then sent to the client. When
 * one server player starts tracking another, the viewer is sent the tracked player's shadow step
 * visual.
 */
package com.drameno.nextlvl.event;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.attributes.capability.PlayerStatsProvider;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.playerclass.capability.PlayerClassProvider;
import com.drameno.nextlvl.progression.capability.ClassProgressProvider;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.sync.SkillSync;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;
import com.drameno.nextlvl.sync.PlayerDataSync;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles player data attachment and synchronization.
 */
@Mod.EventBusSubscriber(modid = "nextlvl")
public final class PlayerEvents {

    /**
     * Keys for the five capabilities, all under the "nextlvl" namespace; Forge rejects a key that
     * is added twice to the same entity.
     */
    private static final ResourceLocation PLAYER_CLASS_ID = ResourceLocation.fromNamespaceAndPath("nextlvl", "player_class");
    private static final ResourceLocation PLAYER_STATS_ID = ResourceLocation.fromNamespaceAndPath("nextlvl", "player_stats");
    private static final ResourceLocation CLASS_PROGRESS_ID = ResourceLocation.fromNamespaceAndPath("nextlvl", "class_progress");
    private static final ResourceLocation PLAYER_SKILL_TREE_ID = ResourceLocation.fromNamespaceAndPath("nextlvl", "player_skill_tree");
    private static final ResourceLocation PLAYER_SKILLS_ID = ResourceLocation.fromNamespaceAndPath("nextlvl", "player_skills");

    /**
     * Only the static event handlers are used, so the class is never instantiated.
     */
    private PlayerEvents() {
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The check is on Player, not ServerPlayer, so client-side player entities get the
        // capabilities too; every other entity gets none.
        if (!(event.getObject() instanceof Player)) {
            return;
        }

        // Each entity gets its own fresh providers, so a respawned entity starts empty, which is
        // why onPlayerClone has to copy the data across.
        PlayerClassProvider classProvider = new PlayerClassProvider();
        PlayerStatsProvider statsProvider = new PlayerStatsProvider();
        ClassProgressProvider progressProvider = new ClassProgressProvider();
        PlayerSkillTreeProvider skillTreeProvider = new PlayerSkillTreeProvider();
        PlayerSkillsProvider skillsProvider = new PlayerSkillsProvider();

        event.addCapability(PLAYER_CLASS_ID, classProvider);
        event.addCapability(PLAYER_STATS_ID, statsProvider);
        event.addCapability(CLASS_PROGRESS_ID, progressProvider);
        event.addCapability(PLAYER_SKILL_TREE_ID, skillTreeProvider);
        event.addCapability(PLAYER_SKILLS_ID, skillsProvider);

        // These listeners run when the entity's capabilities are invalidated, so each provider can
        // release what it handed out.
        event.addListener(classProvider::invalidate);
        event.addListener(statsProvider::invalidate);
        event.addListener(progressProvider::invalidate);
        event.addListener(skillTreeProvider::invalidate);
        event.addListener(skillsProvider::invalidate);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // After death the original's capabilities are invalidated, so every getCapability call
        // below would be empty and nothing would be copied without this revive.
        event.getOriginal().reviveCaps();

        // Ensure persistent data is in sync before cloning
        PlayerPersistenceHelper.backupAll(event.getOriginal());
        // This copy must come before the class fallback, because the fallback reads the persisted
        // class from the new entity, not from the original.
        PlayerPersistenceHelper.copyPersistentData(event.getOriginal(), event.getEntity());

        // The copy happens only when both entities expose the capability; otherwise the new entity
        // keeps its defaults.
        event.getOriginal().getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(oldClass ->
            event.getEntity().getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(newClass -> {
                PlayerClassId clonedClass = oldClass.getPlayerClass();
                if (clonedClass == PlayerClassId.NONE) {
                    // Fallback to persistent data if the original had no class
                    clonedClass = PlayerClassId.fromNetwork(
                            event.getEntity().getPersistentData()
                                    .m_128469_("PlayerPersisted")
                                    .m_128461_(PlayerPersistenceHelper.PERSISTED_CLASS_KEY)
                    );
                }
                // The fallback's result is set even if it is still NONE, so the new entity always
                // ends up with an explicit class value.
                newClass.setPlayerClass(clonedClass);
            })
        );

        event.getOriginal().getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(oldStats ->
            event.getEntity().getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(newStats -> {
                // Only these six values are copied; a stat added to IPlayerStats but not listed
                // here would reset on respawn.
                newStats.setStrength(oldStats.getStrength());
                newStats.setAgility(oldStats.getAgility());
                newStats.setIntellect(oldStats.getIntellect());
                newStats.setLuck(oldStats.getLuck());
                newStats.setEndurance(oldStats.getEndurance());
                newStats.setFreePoints(oldStats.getFreePoints());
            })
        );

        event.getOriginal().getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(oldProgress ->
            event.getEntity().getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(newProgress -> {
                // Only level and xp are carried over.
                newProgress.setLevel(oldProgress.getLevel());
                newProgress.setXp(oldProgress.getXp());
            })
        );

        event.getOriginal().getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(oldTree ->
            event.getEntity().getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(newTree -> {
                // A round trip through NBT copies the whole tree, which depends on serializeNBT
                // and deserializeNBT matching each other.
                newTree.deserializeNBT(oldTree.serializeNBT());
            })
        );

        event.getOriginal().getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(oldSkills ->
            event.getEntity().getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(newSkills -> {
                newSkills.deserializeNBT(oldSkills.serializeNBT());
            })
        );

        // The original's capabilities are invalidated again so their revived state does not
        // outlive the copy.
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side logins are handled.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Restoring first lets the class and tree checks below see the persisted values.
            PlayerPersistenceHelper.restoreAllFromPersistentData(player);

            player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(classCap -> {
                // A player without a class gets no point grant.
                if (classCap.getPlayerClass() == PlayerClassId.NONE) {
                    return;
                }

                player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                    // Example: a classed player with 0 available points and every node of that
                    // class at level 0 is set to exactly 1. A player with one node at level 1, or
                    // with 1 or more points, is left unchanged. Because it sets the value rather
                    // than adding to it, repeated logins never stack points.
                    boolean hasAnyLearnedNode = ModSkillTreeNodes.getForClass(classCap.getPlayerClass()).stream()
                            .anyMatch(node -> tree.getNodeLevel(node.getId()) > 0);
                    if (tree.getAvailablePoints() <= 0 && !hasAnyLearnedNode) {
                        tree.setAvailablePoints(1);
                    }
                });
            });

            // Syncing runs after the grant so the client receives the adjusted point count.
            PlayerDataSync.syncPlayerClassAndSelectionState(player);
            PlayerDataSync.syncPlayerStats(player);
            PlayerDataSync.syncClassProgress(player);
            PlayerDataSync.syncSkills(player);
            PlayerDataSync.syncSkillTree(player);
            SkillSync.syncShadowStepVisual(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Respawn restores and syncs but does not apply the starter-point grant that login
            // does.
            PlayerPersistenceHelper.restoreAllFromPersistentData(player);
            PlayerDataSync.syncAll(player);
            SkillSync.syncShadowStepVisual(player);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only a server-side viewer is handled, and only player targets send anything.
        if (!(event.getEntity() instanceof ServerPlayer viewer)) {
            return;
        }

        if (event.getTarget() instanceof ServerPlayer trackedPlayer) {
            // Sends the tracked player's current visual to the viewer that has just started seeing
            // them, and to no one else.
            SkillSync.syncShadowStepVisualTo(viewer, trackedPlayer);
        }
    }
}
