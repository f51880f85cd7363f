/*
 * Describes one node of a class skill tree. It covers the node's id, owning class, grid position,
 * level cap, required class level and prerequisite nodes, plus its icon and text. Defaults give a
 * single description line, no granted skill and a non-round node.
 */
package com.drameno.nextlvl.skilltree.api;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.api.SkillId;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface ISkillTreeNode {
    SkillTreeNodeId getId();
    PlayerClassId getPlayerClassId();

    int getX();
    int getY();
    int getMaxLevel();
    int getRequiredClassLevel();
    List<SkillTreeNodeId> getRequirements();

    ResourceLocation getIcon();
    Component getTitle();
    Component getDescription();

    /**
     * The default ignores currentLevel and always returns just the one description.
     */
    default List<Component> getDescriptionLines(int currentLevel) {
        return List.of(getDescription());
    }

    default SkillId getGrantedSkill() {
        return SkillId.NONE;
    }

    default boolean isRoundNode() {
        return false;
    }

    /**
     * A node counts as maxed at or above its cap. With a max level of 3, levels 3 and 4 both
     * return true.
     */
    default boolean isMaxed(int currentLevel) {
        return currentLevel >= getMaxLevel();
    }
}
