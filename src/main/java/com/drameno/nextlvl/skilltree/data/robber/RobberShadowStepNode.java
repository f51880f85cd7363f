/*
 * Defines the robber's shadow step node: a single level from class level 1 with no prerequisites,
 * granting SkillId.SHADOW_STEP. It does not override getDescriptionLines, so its tooltip lines
 * come from the ISkillTreeNode version. The mastery node lists this one as its requirement.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberShadowStepNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_SHADOW_STEP; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 1; }
    @Override public int getRequiredClassLevel() { return 1; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/shadow_step.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_step"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_step.desc");
    }

    /**
     * This is the node's only skill-specific behaviour; everything else here is position, icon and
     * text keys.
     */
    @Override public SkillId getGrantedSkill() { return SkillId.SHADOW_STEP; }
}
