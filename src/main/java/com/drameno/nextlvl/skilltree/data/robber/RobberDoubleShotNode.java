/*
 * Defines the robber's double shot node: one level, class level 15, no prerequisites, granting
 * SkillId.DOUBLE_SHOT. Its only dynamic text is the skill's cooldown. That value is read as ticks
 * from SkillEffectSettings.getDoubleShot() each time the tooltip is built and shown in seconds.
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

public class RobberDoubleShotNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_DOUBLE_SHOT; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 1; }
    @Override public int getRequiredClassLevel() { return 15; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/double_shot.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_double_shot"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_double_shot.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // The level argument is unused because the node has a single level; the formatted cooldown
        // is the sole argument of the second line.
        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_double_shot.desc.line1"),
            Component.m_237110_("skilltree.nextlvl.node.robber_double_shot.desc.line2", formatSeconds(SkillEffectSettings.getDoubleShot().cooldownTicks))
        );
    }

    @Override public SkillId getGrantedSkill() { return SkillId.DOUBLE_SHOT; }

    private static String formatSeconds(int ticks) {
        // Ticks are divided by 20.0 to get seconds as a double. For example, 100 ticks gives 5.0
        // and 30 ticks gives 1.5.
        double seconds = ticks / 20.0;
        // The 0.001 tolerance prints near-whole values as integers, so 4.9996 shows as "5" rather
        // than "5.0". 1.5 keeps one decimal.
        if (Math.abs(seconds - Math.rint(seconds)) < 0.001) {
            return Long.toString(Math.round(seconds));
        }
        return String.format(Locale.ROOT, "%.1f", seconds);
    }
}
