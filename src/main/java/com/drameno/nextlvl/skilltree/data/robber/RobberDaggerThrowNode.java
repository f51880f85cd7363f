/*
 * Defines the robber's dagger throw node: three levels, open from class level 1 with no
 * prerequisites, granting SkillId.DAGGER_THROW. The tooltip combines a fixed base damage with the
 * agility multiplier for the clamped level. Both values come from
 * SkillEffectSettings.getDaggerThrow() on every call, so config changes show without rebuilding
 * the node. The bleeding node lists this one as its requirement.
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

public class RobberDaggerThrowNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_DAGGER_THROW; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 3; }
    @Override public int getRequiredClassLevel() { return 1; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/dagger_throw.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_dagger_throw"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_dagger_throw.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // A level of 0 or below becomes 1 and anything above 3 becomes 3.
        final int lvl = Math.max(1, Math.min(getMaxLevel(), currentLevel <= 0 ? 1 : currentLevel));
        SkillEffectSettings.DaggerThrowSettings settings = SkillEffectSettings.getDaggerThrow();

        final double multiplier;
        switch (lvl) {
            case 1 -> multiplier = settings.level1AgilityMultiplier;
            case 2 -> multiplier = settings.level2AgilityMultiplier;
            // Level 3 is reached through default, the only value remaining after clamping.
            default -> multiplier = settings.level3AgilityMultiplier;
        }

        // The base damage goes through the same formatter as the multiplier. A base of 6.0
        // therefore shows as "6" and a multiplier of 1.5 as "1.5".
        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_dagger_throw.desc.line1"),
            Component.m_237110_(
                "skilltree.nextlvl.node.robber_dagger_throw.desc.line2",
                formatMultiplier(settings.baseDamage),
                formatMultiplier(multiplier)
            )
        );
    }

    @Override public SkillId getGrantedSkill() { return SkillId.DAGGER_THROW; }

    private static String formatMultiplier(double value) {
        // Values within 0.001 of an integer print as that rounded integer. Otherwise they get one
        // decimal, with a dot from Locale.ROOT.
        if (Math.abs(value - Math.rint(value)) < 0.001) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
