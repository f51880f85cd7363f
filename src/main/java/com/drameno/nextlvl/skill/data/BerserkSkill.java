/*
 * Implements a timed self-buff that trades a share of current health for attribute bonuses and
 * penalties, with every number read from SkillEffectSettings.getBerserk() at the time of use. use
 * clears any earlier state, lowers health, applies the modifiers and writes three keys into the
 * player's persistent data: an active flag, an end tick and the next heal tick. The static tick is
 * meant to run each tick per player: it reapplies the modifiers while the effect lasts, heals on a
 * 20-tick schedule and calls clear once the end tick passes or the player fails m_6084_.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BerserkSkill implements ISkillDefinition {
    /**
     * Fixed UUIDs identify this skill's modifier on each attribute; removing by UUID before every
     * add keeps at most one copy per attribute.
     */
    private static final UUID BERSERK_DAMAGE_UUID = UUID.fromString("5df0f6cb-f58d-47af-a9ba-5a448f695d41");
    private static final UUID BERSERK_SPEED_UUID = UUID.fromString("9354c441-b948-49f5-8768-198f8964d8b3");
    private static final UUID BERSERK_ARMOR_UUID = UUID.fromString("e804f293-4770-4776-983a-664ee85089dc");
    private static final UUID BERSERK_ARMOR_TOUGHNESS_UUID = UUID.fromString("bd0fdbe8-c52d-47de-85c7-5f99c64d7993");

    /**
     * Persistent-data keys that tick and isActiveEffect read to decide whether the effect still
     * runs.
     */
    private static final String TAG_ACTIVE = "nextlvl_berserk_active";
    private static final String TAG_END_TICK = "nextlvl_berserk_end_tick";
    private static final String TAG_NEXT_HEAL_TICK = "nextlvl_berserk_next_heal_tick";

    @Override
    public SkillId getId() {
        return SkillId.BERSERK;
    }

    @Override
    public Component getName() {
        return Component.m_237115_("skill.nextlvl.berserk");
    }

    @Override
    public Component getDescription() {
        // Description arguments come from live settings: formatPercent shows a fraction such as
        // 0.25 as 25, and formatSeconds shows a 200-tick duration as 10.
        SkillEffectSettings.BerserkSettings settings = SkillEffectSettings.getBerserk();

        return Component.m_237110_(
                "skill.nextlvl.berserk.desc",
                formatPercent(settings.healthCostPercent),
                formatNumber(settings.bonuses.attackDamageFlat),
                formatPercent(settings.bonuses.moveSpeedPercent),
                formatNumber(settings.bonuses.healPerSecond),
                formatSeconds(settings.durationTicks),
                formatNumber(settings.debuffs.armorFlatPenalty),
                formatNumber(settings.debuffs.armorToughnessFlatPenalty)
        );
    }

    @Override
    public List<Component> getActiveEffectDescriptionLines() {
        SkillEffectSettings.BerserkSettings settings = SkillEffectSettings.getBerserk();

        return List.of(
                Component.m_237110_(
                        "skill.nextlvl.berserk.active.line1",
                        formatNumber(settings.bonuses.attackDamageFlat),
                        formatPercent(settings.bonuses.moveSpeedPercent)
                ),
                Component.m_237110_(
                        "skill.nextlvl.berserk.active.line2",
                        formatNumber(settings.bonuses.healPerSecond),
                        formatNumber(settings.debuffs.armorFlatPenalty),
                        formatNumber(settings.debuffs.armorToughnessFlatPenalty)
                )
        );
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/berserk.png");
    }

    @Override
    public int getCooldownTicks() {
        return SkillEffectSettings.getBerserk().cooldownTicks;
    }

    @Override
    public boolean isActiveEffect(ServerPlayer player) {
        if (player == null || !player.m_6084_()) return false;

        CompoundTag data = player.getPersistentData();
        // Both conditions are required, so a stale flag whose end tick has already passed reports
        // false even before tick clears it.
        return data.m_128471_(TAG_ACTIVE) && getActiveEffectRemainingTicks(player) > 0;
    }

    @Override
    public int getActiveEffectRemainingTicks(ServerPlayer player) {
        if (player == null) return 0;

        long endTick = player.getPersistentData().m_128454_(TAG_END_TICK);
        long now = player.m_9236_().m_46467_();
        // The result is clamped at zero, so an end tick in the past gives 0 rather than a negative
        // count; an end tick of 1200 at game time 1000 gives 200.
        return (int) Math.max(0L, endTick - now);
    }

    @Override
    public boolean canUse(ServerPlayer player) {
        if (player == null || !player.m_6084_()) return false;

        double minimumHealthAfterUse = SkillEffectSettings.getBerserk().minimumHealthAfterUse;
        // The comparison is strict: at exactly minimumHealthAfterUse the skill is refused, because
        // use could take no health at that point.
        return player.m_21223_() > minimumHealthAfterUse;
    }

    @Override
    public void use(ServerPlayer player) {
        if (player == null || !player.m_6084_()) return;

        SkillEffectSettings.BerserkSettings settings = SkillEffectSettings.getBerserk();
        // Clearing first removes leftover modifiers and tags, so recasting restarts the duration
        // from now instead of extending it or stacking bonuses.
        clear(player);

        float currentHealth = player.m_21223_();
        // The cost is a fraction of current health, floored at minimumHealthAfterUse. With 20
        // health, a cost of 0.3 and a floor of 4, health becomes 14. With 5 health it becomes 4,
        // because 5 - 1.5 = 3.5 is below the floor.
        float hpCost = (float) (currentHealth * settings.healthCostPercent);
        float remaining = (float) Math.max(settings.minimumHealthAfterUse, currentHealth - hpCost);
        player.m_21153_(remaining);

        applyModifiers(player, settings);

        CompoundTag data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        data.m_128379_(TAG_ACTIVE, true);
        data.m_128356_(TAG_END_TICK, now + settings.durationTicks);
        // The first heal falls due 20 ticks after the cast, matching the 20 ticks per second used
        // by formatSeconds.
        data.m_128356_(TAG_NEXT_HEAL_TICK, now + 20L);
    }

    /**
     * With no active flag, tick still strips the modifiers, so any modifiers left behind without
     * matching tags are removed on the next call.
     */
    public static void tick(ServerPlayer player) {
        if (player == null) return;

        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_ACTIVE)) {
            clearModifiers(player);
            return;
        }

        long endTick = data.m_128454_(TAG_END_TICK);
        long now = player.m_9236_().m_46467_();
        // A non-positive end tick is treated as expired, as is a player failing m_6084_; either
        // case removes both the modifiers and the tags.
        if (!player.m_6084_() || endTick <= 0L || now >= endTick) {
            clear(player);
            return;
        }

        SkillEffectSettings.BerserkSettings settings = SkillEffectSettings.getBerserk();
        // Reapplying every tick picks up changed settings and restores any modifier that was
        // removed elsewhere; the remove-then-add step keeps a single copy.
        applyModifiers(player, settings);

        long nextHealTick = data.m_128454_(TAG_NEXT_HEAL_TICK);
        // A heal fires once game time reaches the scheduled tick and is rescheduled from now, so a
        // late tick delays later heals instead of catching up. A healPerSecond of 0 disables
        // healing entirely.
        if (settings.bonuses.healPerSecond > 0.0D && now >= nextHealTick) {
            player.m_5634_((float) settings.bonuses.healPerSecond);
            data.m_128356_(TAG_NEXT_HEAL_TICK, now + 20L);
        }
    }

    public static void clear(ServerPlayer player) {
        if (player == null) return;

        clearModifiers(player);
        CompoundTag data = player.getPersistentData();
        data.m_128473_(TAG_ACTIVE);
        data.m_128473_(TAG_END_TICK);
        data.m_128473_(TAG_NEXT_HEAL_TICK);
    }

    /**
     * For each attribute, the old modifier is always removed and re-added only when its setting is
     * positive, so a setting lowered to 0 drops the modifier on the next tick. An attribute
     * without an instance is skipped.
     */
    private static void applyModifiers(ServerPlayer player, SkillEffectSettings.BerserkSettings settings) {
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        if (attackDamage != null) {
            attackDamage.m_22120_(BERSERK_DAMAGE_UUID);
            if (settings.bonuses.attackDamageFlat > 0.0D) {
                attackDamage.m_22118_(new AttributeModifier(
                        BERSERK_DAMAGE_UUID,
                        "nextlvl_berserk_damage",
                        settings.bonuses.attackDamageFlat,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }

        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22120_(BERSERK_SPEED_UUID);
            if (settings.bonuses.moveSpeedPercent > 0.0D) {
                // MULTIPLY_TOTAL treats moveSpeedPercent as a fraction, so 0.2 raises the final
                // speed by 20 percent.
                movementSpeed.m_22118_(new AttributeModifier(
                        BERSERK_SPEED_UUID,
                        "nextlvl_berserk_speed",
                        settings.bonuses.moveSpeedPercent,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        }

        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(BERSERK_ARMOR_UUID);
            if (settings.debuffs.armorFlatPenalty > 0.0D) {
                // Penalties are configured as positive numbers and negated here, so a penalty of 4
                // adds -4.
                armor.m_22118_(new AttributeModifier(
                        BERSERK_ARMOR_UUID,
                        "nextlvl_berserk_armor_penalty",
                        -settings.debuffs.armorFlatPenalty,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }

        AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);
        if (armorToughness != null) {
            armorToughness.m_22120_(BERSERK_ARMOR_TOUGHNESS_UUID);
            if (settings.debuffs.armorToughnessFlatPenalty > 0.0D) {
                armorToughness.m_22118_(new AttributeModifier(
                        BERSERK_ARMOR_TOUGHNESS_UUID,
                        "nextlvl_berserk_armor_toughness_penalty",
                        -settings.debuffs.armorToughnessFlatPenalty,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }
    }

    private static void clearModifiers(ServerPlayer player) {
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        if (attackDamage != null) {
            attackDamage.m_22120_(BERSERK_DAMAGE_UUID);
        }

        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22120_(BERSERK_SPEED_UUID);
        }

        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(BERSERK_ARMOR_UUID);
        }

        AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);
        if (armorToughness != null) {
            armorToughness.m_22120_(BERSERK_ARMOR_TOUGHNESS_UUID);
        }
    }

    private static String formatNumber(double value) {
        // Values within 0.001 of a whole number print without decimals, so 3.0004 prints 3 and 2.5
        // prints 2.5. Locale.ROOT keeps the dot as the decimal separator.
        if (Math.abs(value - Math.rint(value)) < 0.001D) {
            return Long.toString(Math.round(value));
        }

        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String formatPercent(double decimalValue) {
        // Settings store fractions, so 0.15 is shown as 15.
        return formatNumber(decimalValue * 100.0D);
    }

    private static String formatSeconds(int ticks) {
        // Divides by 20 ticks per second, so 100 ticks print 5 and 30 ticks print 1.5.
        return formatNumber(ticks / 20.0D);
    }
}
