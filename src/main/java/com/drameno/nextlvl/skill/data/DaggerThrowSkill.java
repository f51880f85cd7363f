/*
 * Defines the dagger throw skill, which is usable only when its skill tree node has a learned
 * level above 0. use computes damage as baseDamage plus agility times a per-level multiplier,
 * stores that damage on a DaggerThrowProjectile, launches the projectile and plays a sound. The
 * level lookup and the multiplier choice are public statics, so the same numbers can be computed
 * outside use.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.entity.projectile.DaggerThrowProjectile;
import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class DaggerThrowSkill implements ISkillDefinition {
    @Override
    public SkillId getId() {
        return SkillId.DAGGER_THROW;
    }

    @Override
    public Component getName() {
        return Component.m_237115_("skill.nextlvl.dagger_throw");
    }

    @Override
    public Component getDescription() {
        SkillEffectSettings.DaggerThrowSettings settings = SkillEffectSettings.getDaggerThrow();

        // The description lists the multipliers for all three levels, not only the player's
        // current level.
        return Component.m_237110_(
                "skill.nextlvl.dagger_throw.desc",
                formatNumber(settings.baseDamage),
                formatNumber(settings.level1AgilityMultiplier),
                formatNumber(settings.level2AgilityMultiplier),
                formatNumber(settings.level3AgilityMultiplier)
        );
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/dagger_throw.png");
    }

    @Override
    public int getCooldownTicks() {
        return SkillEffectSettings.getDaggerThrow().cooldownTicks;
    }

    @Override
    public boolean canUse(ServerPlayer player) {
        // The learned level comes from the skill tree node mapped to DAGGER_THROW, so an unlearned
        // node blocks use.
        return player != null && player.m_6084_() && getLearnedLevel(player) > 0;
    }

    @Override
    public void use(ServerPlayer player) {
        if (player == null || !player.m_6084_()) return;

        int learnedLevel = getLearnedLevel(player);
        // use repeats the level check and returns silently when it fails.
        if (learnedLevel <= 0) return;

        SkillEffectSettings.DaggerThrowSettings settings = SkillEffectSettings.getDaggerThrow();
        int agility = getAgility(player);

        // For example, baseDamage 4, agility 10 and a level 2 multiplier of 0.5 give 4 + 10 * 0.5
        // = 9 damage.
        double damage = settings.baseDamage + (agility * getAgilityMultiplierForLevel(learnedLevel, settings));

        DaggerThrowProjectile projectile = new DaggerThrowProjectile(player.m_9236_(), player);
        // The damage is set before the projectile is added to the world, so it carries the
        // computed value from its first tick.
        projectile.setDamage(damage);
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, (float) settings.projectileSpeed, 0.0F);
        player.m_9236_().m_7967_(projectile);

        player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12520_,
                SoundSource.PLAYERS,
                0.75F,
                1.35F
        );
    }

    public static int getLearnedLevel(ServerPlayer player) {
        if (player == null) return 0;

        ISkillTreeNode node = ModSkillTreeNodes.getNodeForSkill(SkillId.DAGGER_THROW);
        // A missing node mapping and a missing skill tree capability both yield level 0.
        if (node == null) return 0;

        int[] level = {0};
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(cap ->
                level[0] = cap.getNodeLevel(node.getId()));

        return level[0];
    }

    public static double getAgilityMultiplierForLevel(int level, SkillEffectSettings.DaggerThrowSettings settings) {
        // Levels above 3 use the level 3 multiplier, and levels below 1 use the level 1
        // multiplier.
        int clampedLevel = Math.max(1, Math.min(3, level));

        return switch (clampedLevel) {
            case 1 -> settings.level1AgilityMultiplier;
            case 2 -> settings.level2AgilityMultiplier;
            default -> settings.level3AgilityMultiplier;
        };
    }

    private static int getAgility(ServerPlayer player) {
        // Agility defaults to 1 when the stats capability is missing and is floored at 1
        // otherwise, so the agility factor never drops below 1.
        final int[] value = {1};

        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats ->
                value[0] = Math.max(1, stats.getAgility()));

        return value[0];
    }

    private static String formatNumber(double value) {
        // Applies the same rounding rule as the berserk description: values within 0.001 of a
        // whole number drop their decimals, and all others show one decimal.
        if (Math.abs(value - Math.rint(value)) < 0.001D) {
            return Long.toString(Math.round(value));
        }

        return String.format(Locale.ROOT, "%.1f", value);
    }
}
