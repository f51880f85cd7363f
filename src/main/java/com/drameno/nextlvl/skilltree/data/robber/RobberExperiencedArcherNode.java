/*
 * Defines the robber's experienced archer node: five levels, open from class level 5, with no
 * prerequisites and no getGrantedSkill override. Its tooltip shows a save chance as a whole
 * percentage. That number is not computed here: it comes from ExperiencedArcherPassive, fed with
 * SkillEffectSettings.getExperiencedArcher(). The displayed number therefore follows whatever that
 * method returns for the level and settings.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skill.data.ExperiencedArcherPassive;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberExperiencedArcherNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_EXPERIENCED_ARCHER; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 5; }
    @Override public int getRequiredClassLevel() { return 5; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/experienced_archer.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_experienced_archer"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_experienced_archer.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // Clamping keeps the level handed to getSaveChancePercent within 1 to 5: 0 becomes 1 and 6
        // becomes 5.
        final int lvl = Math.max(1, Math.min(getMaxLevel(), currentLevel <= 0 ? 1 : currentLevel));
        SkillEffectSettings.ExperiencedArcherSettings settings = SkillEffectSettings.getExperiencedArcher();
        // The int percentage goes straight into the second line with no decimal formatting.
        final int chancePercent = ExperiencedArcherPassive.getSaveChancePercent(lvl, settings);
        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_experienced_archer.desc.line1"),
            Component.m_237110_("skilltree.nextlvl.node.robber_experienced_archer.desc.line2", chancePercent)
        );
    }
}
