/*
 * Decides whether a bow shot keeps its ammo, using the player's ROBBER_EXPERIENCED_ARCHER node
 * level and per-level chances from SkillEffectSettings. Two static maps keyed by player UUID hold
 * counters shared across calls. One counts shots to mark as non-pickup: tryPreserveArrow or
 * markNextArrowAsNonPickup fill it, and consumePendingNoPickup drains it one at a time. The other
 * counts refunds: queueRefund fills it, and processPendingRefunds empties it in one go. Counts
 * stay in the maps until those drain methods run for the same player.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ExperiencedArcherPassive {
    private static final Map<UUID, Integer> PENDING_NO_PICKUP_ARROWS = new HashMap<>();
    private static final Map<UUID, Integer> PENDING_REFUNDS = new HashMap<>();

    private ExperiencedArcherPassive() {
    }

    /**
     * Returns false without touching either map in any of these cases: a null argument, an
     * m_41619_ stack, a weapon that is not a BowItem, a set f_35937_ flag, an isInfinityShot case,
     * a zero level or a non-positive chance.
     */
    public static boolean tryPreserveArrow(ServerPlayer player, ItemStack weaponStack, ItemStack ammoStack) {
        if (player == null || weaponStack == null || ammoStack == null) {
            return false;
        }

        if (weaponStack.m_41619_() || ammoStack.m_41619_()) {
            return false;
        }

        if (!(weaponStack.m_41720_() instanceof BowItem)) {
            return false;
        }

        if (player.m_150110_().f_35937_) {
            return false;
        }

        if (isInfinityShot(weaponStack, ammoStack)) {
            return false;
        }

        // A player without the capability gets level 0, so the method returns false.
        int level = player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE)
            .map(cap -> cap.getNodeLevel(SkillTreeNodeId.ROBBER_EXPERIENCED_ARCHER))
            .orElse(0);
        if (level <= 0) {
            return false;
        }

        SkillEffectSettings.ExperiencedArcherSettings settings = SkillEffectSettings.getExperiencedArcher();
        float chance = getSaveChance(level, settings);
        if (chance <= 0.0f) {
            return false;
        }

        RandomSource random = player.m_217043_();
        // The save happens only when the draw is below chance; with chance 0.3, draws from 0.0 up
        // to just under 0.3 keep the arrow.
        if (random.m_188501_() >= chance) {
            return false;
        }

        markNextArrowAsNonPickup(player);
        return true;
    }

    public static void markNextArrowAsNonPickup(ServerPlayer player) {
        if (player == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        // merge starts the count at 1 or adds 1, so repeated calls before consumption accumulate.
        PENDING_NO_PICKUP_ARROWS.merge(playerId, 1, Integer::sum);
    }

    public static void queueRefund(ServerPlayer player) {
        if (player == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        PENDING_REFUNDS.merge(playerId, 1, Integer::sum);
    }

    public static void processPendingRefunds(ServerPlayer player) {
        if (player == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        // remove takes the whole count at once, so every queued refund is paid in a single stack
        // and none is paid twice.
        Integer pendingRefunds = PENDING_REFUNDS.remove(playerId);
        if (pendingRefunds == null || pendingRefunds <= 0) {
            return;
        }

        ItemStack refund = new ItemStack(Items.f_42412_, pendingRefunds);
        // When m_36054_ on the inventory returns false, the stack goes to m_36176_ instead.
        if (!player.m_150109_().m_36054_(refund)) {
            player.m_36176_(refund, false);
        }
    }

    public static boolean consumePendingNoPickup(ServerPlayer player) {
        if (player == null) {
            return false;
        }
        UUID playerId = player.m_20148_();
        Integer pending = PENDING_NO_PICKUP_ARROWS.get(playerId);
        if (pending == null || pending <= 0) {
            return false;
        }

        // A count of 1 removes the key rather than storing 0; for example, 2 becomes 1, and the
        // next call removes the entry.
        if (pending == 1) {
            PENDING_NO_PICKUP_ARROWS.remove(playerId);
        } else {
            PENDING_NO_PICKUP_ARROWS.put(playerId, pending - 1);
        }
        return true;
    }

    private static boolean isInfinityShot(ItemStack weaponStack, ItemStack ammoStack) {
        // Only ammo matching Items.f_42412_ shot from a weapon with a positive
        // Enchantments.f_44952_ level counts, and such shots skip the save roll.
        return ammoStack.m_150930_(Items.f_42412_)
            && EnchantmentHelper.m_44843_(Enchantments.f_44952_, weaponStack) > 0;
    }

    public static float getSaveChance(int level, SkillEffectSettings.ExperiencedArcherSettings settings) {
        // Levels outside 1 to 5 snap to the nearest end, so 0 uses level1SaveChance and 7 uses
        // level5SaveChance.
        int clamped = Math.max(1, Math.min(5, level));
        return switch (clamped) {
            case 1 -> settings.level1SaveChance;
            case 2 -> settings.level2SaveChance;
            case 3 -> settings.level3SaveChance;
            case 4 -> settings.level4SaveChance;
            default -> settings.level5SaveChance;
        };
    }

    public static int getSaveChancePercent(int level, SkillEffectSettings.ExperiencedArcherSettings settings) {
        // Rounds to the nearest whole percent; 0.125 becomes 12.5, which rounds to 13.
        return Math.round(getSaveChance(level, settings) * 100.0f);
    }
}
