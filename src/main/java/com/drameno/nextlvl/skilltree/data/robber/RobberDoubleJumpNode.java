/*
 * Defines the robber's double jump node: a single level that unlocks at class level 25, with no
 * prerequisite nodes. Unlike most robber nodes, it reads no settings, and its tooltip is two fixed
 * lines. It overrides neither getGrantedSkill nor isRoundNode, so the ISkillTreeNode versions of
 * both apply.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberDoubleJumpNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_DOUBLE_JUMP; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 1; }
    @Override public int getRequiredClassLevel() { return 25; }
    @Override public List<SkillTreeNodeId> getRequirements() { return List.of(); }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/double_jump.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_double_jump"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_double_jump.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // currentLevel is ignored: with one level nothing varies. Both lines use fixed keys passed
        // to Component.m_237115_ with no arguments.
        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_double_jump.desc.line1"),
            Component.m_237115_("skilltree.nextlvl.node.robber_double_jump.desc.line2")
        );
    }
}
