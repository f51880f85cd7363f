/*
 * Keeps the lookup table of skill tree nodes, filled once when the class loads with ten node
 * instances keyed by their SkillTreeNodeId. Callers query it by id, as a read-only whole, by
 * player class, or by the skill a node grants. The table is an EnumMap, so every iteration here
 * walks the nodes in the enum's declaration order, not in the order they were registered.
 */
package com.drameno.nextlvl.skilltree.registry;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.data.magician.MagicianArcaneFireballNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberBleedingNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberDaggerThrowNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberDoubleJumpNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberDoubleShotNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberExperiencedArcherNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberShadowDashNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberShadowStepMasteryNode;
import com.drameno.nextlvl.skilltree.data.robber.RobberShadowStepNode;
import com.drameno.nextlvl.skilltree.data.warrior.WarriorBerserkNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ModSkillTreeNodes {

    private static final Map<SkillTreeNodeId, ISkillTreeNode> NODES =
            new EnumMap<>(SkillTreeNodeId.class);

    static {
        register(new WarriorBerserkNode());
        register(new MagicianArcaneFireballNode());
        register(new RobberShadowStepNode());
        register(new RobberDaggerThrowNode());
        register(new RobberShadowDashNode());
        register(new RobberShadowStepMasteryNode());
        register(new RobberBleedingNode());
        register(new RobberExperiencedArcherNode());
        register(new RobberDoubleShotNode());
        register(new RobberDoubleJumpNode());
    }

    private ModSkillTreeNodes() {
    }

    private static void register(ISkillTreeNode node) {
        // A second node with the same id replaces the first one.
        NODES.put(node.getId(), node);
    }

    public static ISkillTreeNode get(SkillTreeNodeId id) {
        // Returns null for an id that has no registered node.
        return NODES.get(id);
    }

    public static Collection<ISkillTreeNode> getAll() {
        // This is a read-only view over the table's values, so callers cannot add or remove nodes
        // through it.
        return Collections.unmodifiableCollection(NODES.values());
    }

    public static List<ISkillTreeNode> getForClass(PlayerClassId classId) {
        // A fresh list is built on each call and is empty when no node belongs to the class, so
        // callers may change it freely.
        List<ISkillTreeNode> result = new ArrayList<>();

        for (ISkillTreeNode node : NODES.values()) {
            if (node.getPlayerClassId() == classId) {
                result.add(node);
            }
        }

        return result;
    }

    public static ISkillTreeNode getNodeForSkill(SkillId skillId) {
        // NONE is rejected up front, so a node that grants NONE is never returned; if several
        // nodes grant the same skill, the first one in enum order wins.
        if (skillId == null || skillId == SkillId.NONE) {
            return null;
        }

        for (ISkillTreeNode node : NODES.values()) {
            if (node.getGrantedSkill() == skillId) {
                return node;
            }
        }

        return null;
    }
}
