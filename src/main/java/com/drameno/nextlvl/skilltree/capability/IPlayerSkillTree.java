/*
 * Defines the per-player skill tree state: a level for each node, a pool of unspent points, and
 * conversion to and from NBT.
 */
package com.drameno.nextlvl.skilltree.capability;

import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;

import net.minecraft.nbt.CompoundTag;

public interface IPlayerSkillTree {
    int getNodeLevel(SkillTreeNodeId nodeId);
    void setNodeLevel(SkillTreeNodeId nodeId, int level);
    void increaseNodeLevel(SkillTreeNodeId nodeId);

    int getAvailablePoints();
    void setAvailablePoints(int points);
    void addPoints(int amount);
    boolean spendPoint();

    CompoundTag serializeNBT();
    void deserializeNBT(CompoundTag nbt);
}
