/*
 * Defines the robber's shadow dash node: three levels, available from class level 1 with no
 * prerequisites, granting SkillId.SHADOW_DASH. The tooltip's second line carries the dash distance
 * for the clamped level. That distance is read from SkillEffectSettings.getShadowDash() on each
 * call and trimmed to a whole number or one decimal.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberShadowDashNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_SHADOW_DASH; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 3; }
    @Override public int getRequiredClassLevel() { return 1; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/shadow_dash.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_dash"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_dash.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // A level of 0 or below becomes 1 and anything above 3 becomes 3, so every switch branch
        // maps to a configured distance.
        final int lvl = Math.max(1, Math.min(getMaxLevel(), currentLevel <= 0 ? 1 : currentLevel));
        SkillEffectSettings.ShadowDashSettings settings = SkillEffectSettings.getShadowDash();

        final double distance;
        switch (lvl) {
            case 1 -> distance = settings.level1Distance;
            case 2 -> distance = settings.level2Distance;
            // default covers level 3, the only remaining value after clamping.
            default -> distance = settings.level3Distance;
        }

        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_shadow_dash.desc.line1"),
            Component.m_237110_(
                "skilltree.nextlvl.node.robber_shadow_dash.desc.line2",
                formatNumber(distance)
            )
        );
    }

    @Override public SkillId getGrantedSkill() { return SkillId.SHADOW_DASH; }

    private static String formatNumber(double value) {
        // Distances within 0.001 of a whole number print as integers, so 8.0 gives "8". Others
        // keep one decimal, so 5.5 gives "5.5". Locale.ROOT makes the separator a dot.
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
