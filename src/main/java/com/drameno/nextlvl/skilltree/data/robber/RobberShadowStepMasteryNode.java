/*
 * Defines the robber's shadow step mastery node: four levels, reported as round, needing class
 * level 10 and ROBBER_SHADOW_STEP first. Unlike the other levelled robber nodes, its tooltip value
 * is not read from SkillEffectSettings. It is computed here as ten times the clamped level.
 */
package com.drameno.nextlvl.skilltree.data.robber;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberShadowStepMasteryNode implements ISkillTreeNode {
    @Override public SkillTreeNodeId getId() { return SkillTreeNodeId.ROBBER_SHADOW_STEP_MASTERY; }
    @Override public PlayerClassId getPlayerClassId() { return PlayerClassId.ROBBER; }
    @Override public int getX() { return SkillTreePos.getX(getId()); }
    @Override public int getY() { return SkillTreePos.getY(getId()); }
    @Override public int getMaxLevel() { return 4; }
    @Override public int getRequiredClassLevel() { return 10; }
    @Override public List<SkillTreeNodeId> getRequirements() {
        return List.of(SkillTreeNodeId.ROBBER_SHADOW_STEP);
    }
    @Override public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/shadow_mastery.png");
    }
    @Override public Component getTitle() { return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_step_mastery"); }
    @Override public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.robber_shadow_step_mastery.desc");
    }

    @Override
    public List<Component> getDescriptionLines(int currentLevel) {
        // Clamping bounds lvl to 1 through 4, so the shown value runs from 10 to 40. For example,
        // 0 gives 10, level 3 gives 30 and an out-of-range 7 gives 40.
        final int lvl = Math.max(1, Math.min(getMaxLevel(), currentLevel <= 0 ? 1 : currentLevel));
        return List.of(
            Component.m_237115_("skilltree.nextlvl.node.robber_shadow_step_mastery.desc.line1"),
            Component.m_237110_("skilltree.nextlvl.node.robber_shadow_step_mastery.desc.line2", lvl * 10)
        );
    }

    /**
     * Returns true, like the bleeding node; the dagger throw, shadow dash and double shot nodes
     * leave this method to the interface.
     */
    @Override
    public boolean isRoundNode() {
        return true;
    }
}
