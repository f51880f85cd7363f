/*
 * Defines the robber's bleeding node: five levels, unlocked at class level 10 and only after
 * ROBBER_DAGGER_THROW. Each tooltip build reads SkillEffectSettings.getBleeding() and picks the
 * damage per second for the clamped level. It then formats that value and the shared duration as
 * short strings for Component.m_237110_. The grid position comes from SkillTreePos, keyed by this
 * node's id.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberBleedingNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_BLEEDING; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 5; }
    @Override public int getRequiredClassLevel() { return 10; }
    @Override public List<SkillTreeNodeId> getRequirements() {
        return List.of(SkillTreeNodeId.ROBBER_DAGGER_THROW);
    }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/bleeding.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_bleeding"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_bleeding.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // Clamp to valid range.
        final int lvl = Math.max(1, Math.min(getMaxLevel(), currentLevel <= 0 ? 1 : currentLevel));
        SkillEffectSettings.BleedingSettings settings = SkillEffectSettings.getBleeding();

        final double dps;
        switch (lvl) {
            case 1 -> dps = settings.level1DamagePerSecond;
            case 2 -> dps = settings.level2DamagePerSecond;
            case 3 -> dps = settings.level3DamagePerSecond;
            case 4 -> dps = settings.level4DamagePerSecond;
            // The default branch serves level 5, the only value left after clamping.
            default -> dps = settings.level5DamagePerSecond;
        }

        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_bleeding.desc.line1"),
            Component.m_237110_(
                "skilltree.nextlvl.node.robber_bleeding.desc.line2",
                formatNumber(dps),
                formatSeconds(settings.durationTicks)
            )
        );
    }

    @Override
    public boolean isRoundNode() {
        return true;
    }

    private static String formatNumber(double value) {
        // Values within 0.001 of a whole number print as integers, so 4.0 or 3.9996 gives "4".
        // Others keep one decimal, so 2.5 gives "2.5". Locale.ROOT keeps the separator a dot in
        // any player locale.
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String formatSeconds(int ticks) {
        // Dividing by 20.0 turns game ticks into seconds without integer truncation: 70 ticks
        // gives "3.5" and 60 ticks gives "3".
        double seconds = ticks / 20.0;
        if (Math.abs(seconds - Math.rint(seconds)) < 0.001) {
            return Long.toString(Math.round(seconds));
        }
        return String.format(Locale.ROOT, "%.1f", seconds);
    }
}
