/*
 * Implements the Shadow Step skill. use applies a movement-speed AttributeModifier sized from the
 * configured multiplier and the player's mastery node level, and strips targeting from nearby mobs
 * focused on the player. It then records an active flag and an end tick in the player's persistent
 * data. isActive, isActiveEffect and getActiveEffectRemainingTicks compare those tags against the
 * level's current tick. tick must run repeatedly to end the step once time runs out, and clear
 * removes the modifier and both tags and then syncs. The descriptions show the same
 * mastery-adjusted multiplier as a percentage loss.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skill.sync.SkillSync;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.client.ClientSkillTreeData;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Shadow Step: brief hide effect + move speed reduction.
 */
public class ShadowStepSkill implements ISkillDefinition {

    /**
     * Fixed UUID for the speed penalty, so use, clearModifier and tick can find and drop exactly
     * this modifier without touching others on the attribute.
     */
    private static final UUID SHADOW_STEP_SPEED_UUID = UUID.fromString("db0b7ae8-fd32-4a40-90ee-5d873ed23fd8");
    /**
     * TAG_ACTIVE marks a running step and TAG_END_TICK holds the level tick at which it ends;
     * clearInternal always removes both together.
     */
    private static final String TAG_ACTIVE = "nextlvl_shadow_step_active";
    private static final String TAG_END_TICK = "nextlvl_shadow_step_end_tick";
    /**
     * Blocks added on every side of the player's bounding box when searching for mobs.
     */
    private static final double AGGRO_CLEAR_RADIUS = 24.0D;

    @Override
    public SkillId getId() {
        return SkillId.SHADOW_STEP;
    }

    @Override
    public Component getName() {
        return Component.m_237115_("skill.nextlvl.shadow_step");
    }

    @Override
    public Component getDescription() {
        SkillEffectSettings.ShadowStepSettings settings = SkillEffectSettings.getShadowStep();
        return buildDescription(formatSeconds(settings.durationTicks), settings.moveSpeedMultiplier);
    }

    @Override
    public Component getDescription(Player player) {
        SkillEffectSettings.ShadowStepSettings settings = SkillEffectSettings.getShadowStep();
        return buildDescription(formatSeconds(settings.durationTicks), getEffectiveMoveSpeedMultiplier(player, settings));
    }

    @Override
    public List<Component> getActiveEffectDescriptionLines() {
        SkillEffectSettings.ShadowStepSettings settings = SkillEffectSettings.getShadowStep();
        return buildActiveEffectDescriptionLines(settings.moveSpeedMultiplier);
    }

    @Override
    public List<Component> getActiveEffectDescriptionLines(Player player) {
        SkillEffectSettings.ShadowStepSettings settings = SkillEffectSettings.getShadowStep();
        return buildActiveEffectDescriptionLines(getEffectiveMoveSpeedMultiplier(player, settings));
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/shadow_step.png");
    }

    @Override
    public int getCooldownTicks() {
        return SkillEffectSettings.getShadowStep().cooldownTicks;
    }

    @Override
    public boolean isActiveEffect(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return false;
        }
        CompoundTag data = player.getPersistentData();
        // Needs both the flag and a positive remaining count, so a flag left set past the end tick
        // reads as inactive before tick clears it.
        return data.m_128471_(TAG_ACTIVE) && getActiveEffectRemainingTicks(player) > 0;
    }

    @Override
    public int getActiveEffectRemainingTicks(ServerPlayer player) {
        if (player == null) {
            return 0;
        }
        // Clamped before the int cast, so an end tick in the past gives 0 rather than a negative
        // count.
        long endTick = player.getPersistentData().m_128454_(TAG_END_TICK);
        long now = player.m_9236_().m_46467_();
        return (int) Math.max(0, endTick - now);
    }

    @Override
    public boolean canUse(ServerPlayer player) {
        return player != null && player.m_6084_();
    }

    @Override
    public void use(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return;
        }

        SkillEffectSettings.ShadowStepSettings settings = SkillEffectSettings.getShadowStep();
        // Resets any running step without syncing, so a recast restarts the timer instead of
        // stacking state.
        clearInternal(player, false);

        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // Removing any modifier under the same UUID first keeps a recast from adding a second
            // penalty.
            speed.m_22120_(SHADOW_STEP_SPEED_UUID);
            // MULTIPLY_TOTAL scales speed by (1 + amount). A multiplier of 0.9 adds -0.1 and
            // leaves 90% speed, and a multiplier of 1.0 adds 0 and has no effect.
            speed.m_22118_(new AttributeModifier(
                    SHADOW_STEP_SPEED_UUID,
                    "nextlvl_shadow_step_speed_penalty",
                    getEffectiveMoveSpeedMultiplier(player, settings) - 1.0D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        clearNearbyAggro(player);

        CompoundTag data = player.getPersistentData();
        data.m_128379_(TAG_ACTIVE, true);
        // With the level at tick 1000 and 60 duration ticks, 1060 is stored, and the step counts
        // as active through tick 1059; use itself sends no sync.
        data.m_128356_(TAG_END_TICK, player.m_9236_().m_46467_() + settings.durationTicks);
    }

    public static boolean isActive(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return false;
        }
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_ACTIVE)) {
            return false;
        }
        long endTick = data.m_128454_(TAG_END_TICK);
        long now = player.m_9236_().m_46467_();
        return endTick > 0L && now < endTick;
    }

    /**
     * Called repeatedly, this is the only code here that ends a step by time. Without the flag it
     * still strips the modifier, so a penalty left after the tags were removed does not persist.
     */
    public static void tick(ServerPlayer player) {
        if (player == null) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_ACTIVE)) {
            clearModifier(player);
            return;
        }

        long endTick = data.m_128454_(TAG_END_TICK);
        long now = player.m_9236_().m_46467_();
        // Clears and syncs once the end tick is reached or non-positive, or the m_6084_ check
        // fails.
        if (!player.m_6084_() || endTick <= 0L || now >= endTick) {
            clear(player);
        }
    }

    public static void clear(ServerPlayer player) {
        clearInternal(player, true);
    }

    public static double getEffectiveMoveSpeedMultiplier(Player player) {
        return getEffectiveMoveSpeedMultiplier(player, SkillEffectSettings.getShadowStep());
    }

    /**
     * Mastery shrinks the slow rather than the multiplier. With a base of 0.7 the slow is 0.3, and
     * mastery level 2 subtracts 0.2 to leave 0.1, giving 0.9. At level 4 the slow clamps to 0,
     * giving 1.0, and a base above 1.0 also gives 1.0.
     */
    private static double getEffectiveMoveSpeedMultiplier(Player player, SkillEffectSettings.ShadowStepSettings settings) {
        double baseMultiplier = settings.moveSpeedMultiplier;
        double baseSlowPercent = Math.max(0.0D, 1.0D - baseMultiplier);
        double reducedSlowPercent = Math.max(0.0D, baseSlowPercent - getMasteryReduction(player));
        return 1.0D - reducedSlowPercent;
    }

    /**
     * Server players read the capability, and other players read ClientSkillTreeData, so
     * client-side descriptions use the client's copy.
     */
    private static double getMasteryReduction(Player player) {
        if (player == null) {
            return 0.0D;
        }
        int masteryLevel;
        if (player instanceof ServerPlayer serverPlayer) {
            // The single-element array lets the lambda store the level; if the capability is
            // absent it stays 0 and no reduction applies.
            final int[] levelHolder = {0};
            serverPlayer.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(cap ->
                    levelHolder[0] = cap.getNodeLevel(SkillTreeNodeId.ROBBER_SHADOW_STEP_MASTERY));
            masteryLevel = levelHolder[0];
        } else {
            masteryLevel = ClientSkillTreeData.getNodeLevel(SkillTreeNodeId.ROBBER_SHADOW_STEP_MASTERY);
        }
        // Ten points per level, with negative levels treated as 0 and a cap of 0.40: level 3 gives
        // 0.30 and level 6 gives 0.40.
        return Math.min(0.40D, Math.max(0, masteryLevel) * 0.10D);
    }

    /**
     * syncAll is false only from use, which writes fresh tags right after; clear passes true.
     */
    private static void clearInternal(ServerPlayer player, boolean syncAll) {
        if (player == null) {
            return;
        }
        clearModifier(player);
        CompoundTag data = player.getPersistentData();
        data.m_128473_(TAG_ACTIVE);
        data.m_128473_(TAG_END_TICK);
        if (syncAll) {
            SkillSync.sync(player);
        }
    }

    private static void clearModifier(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(SHADOW_STEP_SPEED_UUID);
        }
    }

    private static void clearNearbyAggro(ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(AGGRO_CLEAR_RADIUS);
        List<Mob> mobs = player.m_9236_().m_6443_(
                Mob.class,
                area,
                mob -> mob != null
                        && mob.m_6084_()
                        && (mob.m_5448_() == player
                        || mob.m_21188_() == player
                        || mob.m_21214_() == player)
        );
        // Each match loses those references, has its m_21561_ flag cleared and its navigation
        // stopped, and has two brain memories erased; NeutralMob instances also get m_21662_.
        for (Mob mob : mobs) {
            mob.m_6710_(null);
            mob.m_6703_(null);
            mob.m_21335_(null);
            mob.m_21561_(false);
            mob.m_21573_().m_26573_();
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            if (mob instanceof NeutralMob neutralMob) {
                neutralMob.m_21662_();
            }
        }
    }

    private static Component buildDescription(String durationSeconds, double moveSpeedMultiplier) {
        return Component.m_237110_(
                "skill.nextlvl.shadow_step.desc",
                durationSeconds,
                formatPercentLoss(moveSpeedMultiplier)
        );
    }

    private static List<Component> buildActiveEffectDescriptionLines(double moveSpeedMultiplier) {
        return List.of(
                Component.m_237115_("skill.nextlvl.shadow_step.active.line1"),
                Component.m_237110_(
                        "skill.nextlvl.shadow_step.active.line2",
                        formatPercentLoss(moveSpeedMultiplier)
                )
        );
    }

    private static String formatSeconds(int ticks) {
        // Integer division at 20 ticks per second truncates: 70 ticks shows "3", and negative
        // durations show "0".
        return Integer.toString(Math.max(0, ticks) / 20);
    }

    private static String formatPercentLoss(double multiplier) {
        double penalty = Math.max(0.0D, 1.0D - multiplier);
        double percent = penalty * 100.0D;
        // Whole numbers print without decimals, others with one decimal: 0.75 gives "25" and 0.875
        // gives "12.5". The 0.001 tolerance absorbs results such as 1 - 0.7 giving
        // 30.000000000000004.
        if (Math.abs(percent - Math.rint(percent)) < 0.001D) {
            return Long.toString(Math.round(percent));
        }
        return String.format(Locale.ROOT, "%.1f", percent);
    }
}
