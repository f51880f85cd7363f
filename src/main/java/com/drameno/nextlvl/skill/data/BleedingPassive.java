/*
 * Tracks a damage-over-time bleed stored in a compound under the target entity's persistent data.
 * tryApplyFromDaggerThrow takes a thrower and the entity hit, reads the thrower's ROBBER_BLEEDING
 * node level and, when that level is positive, applies that level's damage per second for the
 * configured duration. tick is meant to run each game tick for a living entity: it counts down
 * both the remaining duration and a hit interval, deals the stored damage each time the interval
 * runs out, spawns dust particles and removes the compound when time runs out or the target fails
 * m_6084_.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * DoT state for the Robber passive tree "bleeding" nodes.
 */
public final class BleedingPassive {
    private static final String TAG_ROOT = "NextLVLBleeding";
    private static final String TAG_REMAINING = "RemainingTicks";
    private static final String TAG_INTERVAL = "TickInterval";
    private static final String TAG_DAMAGE = "DamagePerSecond";
    private static final String TAG_OWNER = "OwnerUuid";

    private static final DustParticleOptions BLEED_PARTICLE = new DustParticleOptions(new Vector3f(0.86F, 0.07F, 0.09F), 1.0F);

    private BleedingPassive() {
    }

    public static void tryApplyFromDaggerThrow(LivingEntity attacker, Entity target) {
        if (!(attacker instanceof ServerPlayer player)) {
            return;
        }

        if (!(target instanceof LivingEntity livingTarget) || !livingTarget.m_6084_()) {
            return;
        }

        // A one-element array lets the capability lambda write the level; without the capability
        // the level stays 0 and no bleed is applied.
        final int[] nodeLevel = {0};
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(cap ->
                nodeLevel[0] = cap.getNodeLevel(SkillTreeNodeId.ROBBER_BLEEDING));
        if (nodeLevel[0] <= 0) {
            return;
        }

        SkillEffectSettings.BleedingSettings settings = SkillEffectSettings.getBleeding();
        double damagePerSecond = getDamagePerSecond(nodeLevel[0], settings);
        apply(livingTarget, player.m_20148_(), settings.durationTicks, damagePerSecond);
    }

    public static void tick(LivingEntity target) {
        CompoundTag data = getBleedTag(target, false);
        if (data == null) {
            return;
        }

        // A compound that is present but has no remaining ticks is removed at once.
        int remaining = data.m_128451_(TAG_REMAINING);
        if (remaining <= 0) {
            clear(target);
            return;
        }

        remaining--;
        data.m_128405_(TAG_REMAINING, remaining);

        int interval = data.m_128451_(TAG_INTERVAL);
        interval--;
        data.m_128405_(TAG_INTERVAL, interval);

        // Damage lands when the interval counter reaches 0, after which it resets to 20, so a
        // fresh bleed first hits 20 ticks after being applied. Between hits, every tenth remaining
        // tick spawns a light two-particle trail.
        if (interval <= 0) {
            float damage = (float) data.m_128459_(TAG_DAMAGE);
            if (damage > 0.0F) {
                // Damage is credited to the owning player when that player is found in the level
                // and passes m_6084_; otherwise the m_269425_ source is used.
                ServerPlayer owner = resolveOwner(target, data);
                if (owner != null) {
                    target.m_6469_(target.m_269291_().m_269075_(owner), damage);
                } else {
                    target.m_6469_(target.m_269291_().m_269425_(), damage);
                }
                spawnParticles(target, 8);
            }
            data.m_128405_(TAG_INTERVAL, 20);
        } else if (remaining % 10 == 0) {
            spawnParticles(target, 2);
        }

        // Removal comes after the damage step, so when the interval and the duration end on the
        // same tick, the final hit still lands.
        if (remaining <= 0 || !target.m_6084_()) {
            clear(target);
        }
    }

    /**
     * Reapplying refreshes the duration to full and keeps the pending interval countdown, clamped
     * to 1..20, so a reapply never postpones a hit. Damage can only be raised: a weaker bleed
     * overwrites neither a stronger one nor its owner.
     */
    private static void apply(LivingEntity target, UUID ownerUuid, int durationTicks, double damagePerSecond) {
        if (durationTicks <= 0 || damagePerSecond <= 0.0D) {
            return;
        }

        CompoundTag tag = getBleedTag(target, true);
        double currentDamage = tag.m_128459_(TAG_DAMAGE);

        tag.m_128405_(TAG_REMAINING, durationTicks);
        int nextTickInterval = tag.m_128441_(TAG_INTERVAL) ? Math.min(Math.max(1, tag.m_128451_(TAG_INTERVAL)), 20) : 20;
        tag.m_128405_(TAG_INTERVAL, nextTickInterval);

        // Equal damage also replaces the owner, so the latest thrower of an equally strong bleed
        // receives the credit.
        if (damagePerSecond >= currentDamage) {
            tag.m_128347_(TAG_DAMAGE, damagePerSecond);
            if (ownerUuid != null) {
                tag.m_128362_(TAG_OWNER, ownerUuid);
            }
        }

        spawnParticles(target, 10);
    }

    /**
     * With create set to false, a missing compound returns null, which tick uses to skip entities
     * that were never bled.
     */
    private static CompoundTag getBleedTag(LivingEntity entity, boolean create) {
        CompoundTag persistentData = entity.getPersistentData();
        if (!persistentData.m_128441_(TAG_ROOT)) {
            if (!create) {
                return null;
            }
            persistentData.m_128365_(TAG_ROOT, new CompoundTag());
        }
        return persistentData.m_128469_(TAG_ROOT);
    }

    private static void clear(LivingEntity entity) {
        entity.getPersistentData().m_128473_(TAG_ROOT);
    }

    private static ServerPlayer resolveOwner(LivingEntity target, CompoundTag data) {
        // Looking up the owner requires a ServerLevel and a stored UUID; without either, the bleed
        // is unattributed.
        if (!(target.m_9236_() instanceof ServerLevel serverLevel) || !data.m_128403_(TAG_OWNER)) {
            return null;
        }

        Entity owner = serverLevel.m_8791_(data.m_128342_(TAG_OWNER));
        if (owner instanceof ServerPlayer serverPlayer && serverPlayer.m_6084_()) {
            return serverPlayer;
        }
        return null;
    }

    private static void spawnParticles(LivingEntity target, int count) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel) || count <= 0) {
            return;
        }

        // Particle spread offsets scale with the target's size values.
        serverLevel.m_8767_(
                BLEED_PARTICLE,
                target.m_20185_(),
                target.m_20227_(0.6D),
                target.m_20189_(),
                count,
                target.m_20205_() * 0.25D,
                target.m_20206_() * 0.25D,
                target.m_20205_() * 0.25D,
                0.01D
        );
    }

    public static double getDamagePerSecond(int level, SkillEffectSettings.BleedingSettings settings) {
        // Levels outside 1..5 are clamped, so 0 uses level 1 and 7 uses level 5;
        // tryApplyFromDaggerThrow already returns early for levels of 0 or less.
        int clampedLevel = Math.max(1, Math.min(5, level));
        return switch (clampedLevel) {
            case 1 -> settings.level1DamagePerSecond;
            case 2 -> settings.level2DamagePerSecond;
            case 3 -> settings.level3DamagePerSecond;
            case 4 -> settings.level4DamagePerSecond;
            default -> settings.level5DamagePerSecond;
        };
    }
}
