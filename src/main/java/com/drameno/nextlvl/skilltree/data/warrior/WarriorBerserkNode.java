/*
 * Describes one Warrior skill tree node that grants the BERSERK skill, has a single level, needs
 * class level 1 and has no prerequisite nodes. Its screen position is looked up from SkillTreePos
 * on each call rather than stored here. Its title and description are built from the keys
 * skilltree.nextlvl.node.warrior_berserk and that key with .desc added.
 */
package com.drameno.nextlvl.skilltree.data.warrior;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class WarriorBerserkNode implements ISkillTreeNode {

    @Override
    public SkillTreeNodeId getId() {
        return SkillTreeNodeId.WARRIOR_BERSERK;
    }

    @Override
    public PlayerClassId getPlayerClassId() {
        return PlayerClassId.WARRIOR;
    }

    @Override
    public int getX() {
        // Reading the shared layout table on each call means edits made in the editor or loaded
        // from JSON appear without changing this class; the default is x 185, y 360.
        return SkillTreePos.getX(getId());
    }

    @Override
    public int getY() {
        return SkillTreePos.getY(getId());
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public int getRequiredClassLevel() {
        return 1;
    }

    @Override
    public List<SkillTreeNodeId> getRequirements() {
        return List.of();
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath(
                "nextlvl",
                "textures/skills/berserk.png"
        );
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("skilltree.nextlvl.node.warrior_berserk");
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("skilltree.nextlvl.node.warrior_berserk.desc");
    }

    @Override
    public SkillId getGrantedSkill() {
        return SkillId.BERSERK;
    }
}
