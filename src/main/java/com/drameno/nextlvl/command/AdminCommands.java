/*
 * Adds operator chat commands that edit a player's skill-tree points, stat points, class, class
 * level and learned tree nodes through Forge capabilities. Each command has a form for the command
 * source's own player and a form that takes an entity selector, and both forms call the same
 * private handler with a collection of players. Handlers change capability data first, and most
 * then store a backup through the persistence helper and push the new state to the client through
 * the matching sync class. Shared helpers zero node levels, empty the skill bar and cooldowns, and
 * end active Berserk or Shadow Step effects. resolveNode and the two suggestion providers map
 * typed words to enum values.
 */
package com.drameno.nextlvl.command;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.event.StatEffectEvents;
import com.drameno.nextlvl.persistence.PlayerPersistenceHelper;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.data.BerserkSkill;
import com.drameno.nextlvl.skill.data.ShadowStepSkill;
import com.drameno.nextlvl.skill.sync.SkillSync;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.IPlayerSkillTree;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;
import com.drameno.nextlvl.skilltree.sync.SkillTreeSync;
import com.drameno.nextlvl.sync.PlayerDataSync;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl")
public final class AdminCommands {

    /**
     * The private constructor blocks instances, since every member is static and is reached
     * through the event bus or by calling register.
     */
    private AdminCommands() {
    }

    /**
     * Runs when Forge fires the command registration event and passes the dispatcher to register,
     * so register can also be called directly with another dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds seven independent root commands, each behind the same requires predicate. In the self
     * form, the player comes from ctx.getSource().m_81375_() and is wrapped in a one-element list,
     * so each handler only ever sees a collection of players.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The selector comes right after the root literal here, as in "skilltreepoints @a 5", with
        // no "target" literal. The amount has no bounds, so a negative value takes points away.
        dispatcher.register(Commands.m_82127_("skilltreepoints")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                        .executes(ctx -> addSkillTreePoints(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                IntegerArgumentType.getInteger(ctx, "amount")
                        )))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                .executes(ctx -> addSkillTreePoints(
                                        ctx,
                                        EntityArgument.m_91477_(ctx, "targets"),
                                        IntegerArgumentType.getInteger(ctx, "amount")
                                )))));

        // Has the same shape as skilltreepoints. The amount is unbounded, and nothing in
        // addStatPoints clamps the resulting free-point total.
        dispatcher.register(Commands.m_82127_("statpoints")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                        .executes(ctx -> addStatPoints(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                IntegerArgumentType.getInteger(ctx, "amount")
                        )))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer())
                                .executes(ctx -> addStatPoints(
                                        ctx,
                                        EntityArgument.m_91477_(ctx, "targets"),
                                        IntegerArgumentType.getInteger(ctx, "amount")
                                )))));

        // The targeted form puts the "target" literal before the selector, e.g. "setplayerclass
        // target @p <class>". Both forms use the same class suggestions.
        dispatcher.register(Commands.m_82127_("setplayerclass")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("class", StringArgumentType.word())
                        .suggests(AdminCommands::suggestClasses)
                        .executes(ctx -> setPlayerClass(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                StringArgumentType.getString(ctx, "class")
                        )))
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("class", StringArgumentType.word())
                                        .suggests(AdminCommands::suggestClasses)
                                        .executes(ctx -> setPlayerClass(
                                                ctx,
                                                EntityArgument.m_91477_(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "class")
                                        ))))));

        // The argument parser rejects levels below 1 before setClassLevel runs.
        dispatcher.register(Commands.m_82127_("setclasslevel")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1))
                        .executes(ctx -> setClassLevel(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                IntegerArgumentType.getInteger(ctx, "level")
                        )))
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1))
                                        .executes(ctx -> setClassLevel(
                                                ctx,
                                                EntityArgument.m_91477_(ctx, "targets"),
                                                IntegerArgumentType.getInteger(ctx, "level")
                                        ))))));

        // The amount must be at least 1, so this command can only raise a level. Lowering one
        // needs setclasslevel.
        dispatcher.register(Commands.m_82127_("addclasslevel")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                        .executes(ctx -> addClassLevel(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                IntegerArgumentType.getInteger(ctx, "amount")
                        )))
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> addClassLevel(
                                                ctx,
                                                EntityArgument.m_91477_(ctx, "targets"),
                                                IntegerArgumentType.getInteger(ctx, "amount")
                                        ))))));

        // The bare command runs at the root with no argument, so "resetskilltree" alone resets the
        // sender's own tree.
        dispatcher.register(Commands.m_82127_("resetskilltree")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> resetSkillTree(ctx, List.of(ctx.getSource().m_81375_())))
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(ctx -> resetSkillTree(ctx, EntityArgument.m_91477_(ctx, "targets"))))));

        // The level is optional and must be 0 or higher. Leaving it out passes null, which
        // learnSkillNode reads as one level above the current level. Passing 0 unlearns the node.
        dispatcher.register(Commands.m_82127_("learnskillnode")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("node", StringArgumentType.word())
                        .suggests(AdminCommands::suggestNodes)
                        .executes(ctx -> learnSkillNode(
                                ctx,
                                List.of(ctx.getSource().m_81375_()),
                                StringArgumentType.getString(ctx, "node"),
                                null
                        ))
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                .executes(ctx -> learnSkillNode(
                                        ctx,
                                        List.of(ctx.getSource().m_81375_()),
                                        StringArgumentType.getString(ctx, "node"),
                                        IntegerArgumentType.getInteger(ctx, "level")
                                ))))
                .then(Commands.m_82127_("target")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("node", StringArgumentType.word())
                                        .suggests(AdminCommands::suggestNodes)
                                        .executes(ctx -> learnSkillNode(
                                                ctx,
                                                EntityArgument.m_91477_(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "node"),
                                                null
                                        ))
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                                .executes(ctx -> learnSkillNode(
                                                        ctx,
                                                        EntityArgument.m_91477_(ctx, "targets"),
                                                        StringArgumentType.getString(ctx, "node"),
                                                        IntegerArgumentType.getInteger(ctx, "level")
                                                )))))));
    }

    /**
     * The count and message use targets.size(), so they report how many players were selected,
     * including any that lack the skill-tree capability. The backup runs after the change, so it
     * stores the new point total.
     */
    private static int addSkillTreePoints(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                tree.addPoints(amount);
                PlayerPersistenceHelper.backupAll(player);
                SkillTreeSync.sync(player);
            });
        }
        sendSuccess(ctx, Component.m_237113_("Added " + amount + " skill tree points to " + targets.size() + " player(s)."));
        return targets.size();
    }

    /**
     * Reads the free points, adds the amount and writes the sum back. For example, 3 free points
     * plus an amount of -5 writes -2. Like addSkillTreePoints, it reports the number of selected
     * players rather than the number changed.
     */
    private static int addStatPoints(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
                stats.setFreePoints(stats.getFreePoints() + amount);
                PlayerPersistenceHelper.backupAll(player);
                PlayerDataSync.syncPlayerStats(player);
            });
        }
        sendSuccess(ctx, Component.m_237113_("Added " + amount + " stat points to " + targets.size() + " player(s)."));
        return targets.size();
    }

    private static int setPlayerClass(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, String className) {
        // An input that resolves to NONE counts as unknown unless the typed word is "none" in any
        // case. That word is the only way to clear a player's class.
        PlayerClassId classId = PlayerClassId.fromNetwork(className);
        if (classId == PlayerClassId.NONE && !"none".equalsIgnoreCase(className)) {
            ctx.getSource().m_81352_(Component.m_237113_("Unknown class: " + className));
            return 0;
        }

        // The counter goes up for every target, whether or not the player has each capability.
        int changed = 0;
        for (ServerPlayer player : targets) {
            player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(cap -> cap.setPlayerClass(classId));
            // Stats are rebuilt from the new class's base values, which drops any earlier
            // allocation. Class progress then restarts at level 1 with 0 xp.
            player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(cap -> cap.setBaseStatsForClass(classId));
            player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(cap -> {
                cap.setLevel(1);
                cap.setXp(0);
            });
            // The tree is wiped without refunding spent points, unlike resetSkillTree. A real
            // class starts with 1 point and NONE starts with 0.
            player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(cap -> {
                clearAllNodeLevels(cap);
                cap.setAvailablePoints(classId == PlayerClassId.NONE ? 0 : 1);
            });
            // Empties the skill bar and cooldowns and ends active effects, so nothing granted by
            // the old class's tree stays in use.
            clearSkillsCapability(player);
            clearActiveSkillStates(player);
            // Attribute refresh comes after setBaseStatsForClass so that derived attributes match
            // the new base stats. One syncAll then sends every changed capability.
            StatEffectEvents.refreshStatAttributes(player);
            PlayerDataSync.syncAll(player);
            changed++;
        }

        sendSuccess(ctx, Component.m_237113_("Set class to '" + classId.getNetworkId() + "' for " + changed + " player(s)."));
        return changed;
    }

    private static int setClassLevel(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, int level) {
        int changed = 0;
        for (ServerPlayer player : targets) {
            // A one-element array lets the lambda report success, because Java lambdas cannot
            // assign captured locals. Only players that actually have the progress capability are
            // counted.
            boolean[] updated = new boolean[]{false};
            player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(cap -> {
                cap.setLevel(level);
                // XP resets to 0 whenever the level is set, so progress never carries over to the
                // new level.
                cap.setXp(0);
                PlayerPersistenceHelper.backupAll(player);
                PlayerDataSync.syncClassProgress(player);
                updated[0] = true;
            });
            if (updated[0]) {
                changed++;
            }
        }
        sendSuccess(ctx, Component.m_237113_("Set class level to " + level + " for " + changed + " player(s)."));
        return changed;
    }

    private static int addClassLevel(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, int amount) {
        int changed = 0;
        for (ServerPlayer player : targets) {
            boolean[] updated = new boolean[]{false};
            player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(cap -> {
                // Adds to the current level and leaves XP alone, unlike setClassLevel. For
                // example, level 3 with amount 2 becomes level 5, and its XP is kept.
                cap.setLevel(cap.getLevel() + amount);
                PlayerPersistenceHelper.backupAll(player);
                PlayerDataSync.syncClassProgress(player);
                updated[0] = true;
            });
            if (updated[0]) {
                changed++;
            }
        }
        sendSuccess(ctx, Component.m_237113_("Added " + amount + " class level(s) to " + changed + " player(s)."));
        return changed;
    }

    /**
     * Refunds every spent point, clears all nodes and the whole skill bar, then syncs both the
     * tree and the skills. The return value counts selected players.
     */
    private static int resetSkillTree(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                // The refund must be computed before clearAllNodeLevels, or the spent total would
                // read as 0. Each node level counts as one point: 2 available points with nodes at
                // levels 3 and 1 gives 6.
                int refundedPoints = tree.getAvailablePoints() + getTotalSpentPoints(tree);
                clearAllNodeLevels(tree);
                tree.setAvailablePoints(refundedPoints);
                // This clears every bar slot and every cooldown, not only skills granted by tree
                // nodes.
                clearSkillsCapability(player);
                clearActiveSkillStates(player);
                PlayerPersistenceHelper.backupAll(player);
                SkillTreeSync.sync(player);
                SkillSync.sync(player);
            });
        }

        sendSuccess(ctx, Component.m_237113_("Reset skill tree for " + targets.size() + " player(s)."));
        return targets.size();
    }

    private static int learnSkillNode(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, String nodeName, Integer requestedLevel) {
        // The node is resolved once, before the loop. An unknown name stops the command with an
        // error and a result of 0 before any player is touched.
        ISkillTreeNode node = resolveNode(nodeName);
        if (node == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Unknown node: " + nodeName));
            return 0;
        }

        int changed = 0;
        for (ServerPlayer player : targets) {
            boolean[] updated = new boolean[]{false};
            player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(cap -> {
                // A player whose class differs from the node's class is skipped and not counted.
                // This return leaves only the lambda.
                if (cap.getPlayerClass() != node.getPlayerClassId()) {
                    return;
                }
                player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> {
                    int current = tree.getNodeLevel(node.getId());
                    // A null request means current plus one, and the result is then clamped to the
                    // range 0 to the node's max level. For example, current 3 with max 3 stays 3,
                    // and a requested level of 7 with max 5 sets 5.
                    int targetLevel = requestedLevel == null ? current + 1 : requestedLevel;
                    int clamped = Math.max(0, Math.min(node.getMaxLevel(), targetLevel));
                    tree.setNodeLevel(node.getId(), clamped);
                    // When the node ends at level 0, its granted skill is removed from the bar,
                    // its cooldown is reset and its effect ends. Skill sync runs only in this
                    // branch because only then does the bar change.
                    if (clamped <= 0) {
                        clearGrantedSkillFromBar(player, node.getGrantedSkill());
                        clearActiveStateForSkill(player, node.getGrantedSkill());
                        SkillSync.sync(player);
                    }
                    PlayerPersistenceHelper.backupAll(player);
                    SkillTreeSync.sync(player);
                    updated[0] = true;
                });
            });
            if (updated[0]) {
                changed++;
            }
        }

        // The message shows the requested level, not the clamped one, so "level 9" can appear even
        // when a lower level was stored.
        String levelText = requestedLevel == null ? "next level" : ("level " + requestedLevel);
        // The node's own id is printed, so input given as a skill id shows up as the node name.
        sendSuccess(ctx, Component.m_237113_("Applied node '" + node.getId().name().toLowerCase(Locale.ROOT) + "' (" + levelText + ") to " + changed + " player(s)."));
        return changed;
    }

    /**
     * NONE is skipped because it is a sentinel and not a real node. Every other node is set to
     * level 0.
     */
    private static void clearAllNodeLevels(IPlayerSkillTree tree) {
        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            if (nodeId == SkillTreeNodeId.NONE) {
                continue;
            }
            tree.setNodeLevel(nodeId, 0);
        }
    }

    /**
     * Adds up the levels of all real nodes and treats negative levels as 0, so they cannot lower
     * the refund.
     */
    private static int getTotalSpentPoints(IPlayerSkillTree tree) {
        int total = 0;
        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            if (nodeId == SkillTreeNodeId.NONE) {
                continue;
            }
            total += Math.max(0, tree.getNodeLevel(nodeId));
        }
        return total;
    }

    /**
     * Empties the nine bar slots and sets the cooldown of every skill except NONE to 0.
     */
    private static void clearSkillsCapability(ServerPlayer player) {
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
            for (int slot = 0; slot < 9; slot++) {
                skills.setSkillInSlot(slot, SkillId.NONE);
            }
            for (SkillId skillId : SkillId.values()) {
                if (skillId == SkillId.NONE) {
                    continue;
                }
                skills.setCooldown(skillId, 0);
            }
        });
    }

    /**
     * Calls both clear methods for every player, whether or not either effect is active.
     */
    private static void clearActiveSkillStates(ServerPlayer player) {
        BerserkSkill.clear(player);
        ShadowStepSkill.clear(player);
    }

    /**
     * Only BERSERK and SHADOW_STEP have an active state to end. Any other id, including null, does
     * nothing, and the == checks cannot throw on null.
     */
    private static void clearActiveStateForSkill(ServerPlayer player, SkillId skillId) {
        if (skillId == SkillId.BERSERK) {
            BerserkSkill.clear(player);
        } else if (skillId == SkillId.SHADOW_STEP) {
            ShadowStepSkill.clear(player);
        }
    }

    /**
     * Removes the skill from every slot that holds it, so duplicates are cleared too, and resets
     * that skill's cooldown. A null or NONE id returns at once.
     */
    private static void clearGrantedSkillFromBar(ServerPlayer player, SkillId skillId) {
        if (skillId == null || skillId == SkillId.NONE) {
            return;
        }
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(skills -> {
            for (int slot = 0; slot < 9; slot++) {
                if (skills.getSkillInSlot(slot) == skillId) {
                    skills.setSkillInSlot(slot, SkillId.NONE);
                }
            }
            skills.setCooldown(skillId, 0);
        });
    }

    /**
     * Trims the input and lowercases it, then first matches it against node enum names. Only if
     * none match does it try a skill id, so a node name wins over a skill id with the same text.
     * For example, " Berserk " becomes "berserk". A null or blank input, or one that matches
     * nothing, returns null, which learnSkillNode reports as an unknown node.
     */
    private static ISkillTreeNode resolveNode(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }

        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            if (nodeId == SkillTreeNodeId.NONE) {
                continue;
            }
            if (nodeId.name().toLowerCase(Locale.ROOT).equals(normalized)) {
                return ModSkillTreeNodes.get(nodeId);
            }
        }

        // The NONE check treats any input that resolves to NONE as no match. The node found for a
        // matched skill is returned as is, and a null result also ends up as an unknown node.
        SkillId skillId = SkillId.byId(normalized);
        if (skillId != SkillId.NONE) {
            return ModSkillTreeNodes.getNodeForSkill(skillId);
        }
        return null;
    }

    /**
     * Lists the network id of every class, NONE included, which matches setPlayerClass accepting
     * "none".
     */
    private static CompletableFuture<Suggestions> suggestClasses(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        List<String> values = new ArrayList<>();
        for (PlayerClassId classId : PlayerClassId.values()) {
            values.add(classId.getNetworkId());
        }
        return SharedSuggestionProvider.m_82970_(values, builder);
    }

    /**
     * Offers both lowercase node names and skill ids, the same two kinds of input that resolveNode
     * accepts.
     */
    private static CompletableFuture<Suggestions> suggestNodes(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        List<String> values = new ArrayList<>();
        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            if (nodeId != SkillTreeNodeId.NONE) {
                values.add(nodeId.name().toLowerCase(Locale.ROOT));
            }
        }
        for (SkillId skillId : SkillId.values()) {
            if (skillId != SkillId.NONE) {
                values.add(skillId.getId());
            }
        }
        return SharedSuggestionProvider.m_82970_(values, builder);
    }

    /**
     * Every handler reports through this method. The message is wrapped in a supplier, as the
     * source call expects, and the flag is always true.
     */
    private static void sendSuccess(CommandContext<CommandSourceStack> ctx, Component message) {
        ctx.getSource().m_288197_(() -> message, true);
    }
}
