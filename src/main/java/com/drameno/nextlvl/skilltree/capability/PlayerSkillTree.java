package com.drameno.nextlvl.skilltree.capability;

import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/**
 * Stores a player's skill tree node levels and unspent points, and converts them to and from NBT.
 * Node levels are kept only while positive, so a missing entry means level 0. Points never go
 * below 0. deserializeNBT replaces the whole state from a tag produced by serializeNBT.
 */
public class PlayerSkillTree implements IPlayerSkillTree {
    private static final String TAG_POINTS = "AvailablePoints";
    private static final String TAG_NODE_LEVELS = "NodeLevels";

    /**
     * This map holds only levels of 1 or more. setNodeLevel removes an entry when its level drops
     * to 0.
     */
    private final Map<SkillTreeNodeId, Integer> nodeLevels = new EnumMap<>(SkillTreeNodeId.class);
    private int availablePoints = 0;

    @Override
    public int getNodeLevel(SkillTreeNodeId nodeId) {
        if (nodeId == null || nodeId == SkillTreeNodeId.NONE) {
            return 0;
        }
        return this.nodeLevels.getOrDefault(nodeId, 0);
    }

    @Override
    public void setNodeLevel(SkillTreeNodeId nodeId, int level) {
        if (nodeId == null || nodeId == SkillTreeNodeId.NONE) {
            return;
        }
        // Negative levels clamp to 0. For example, setting -2 removes the node, just as setting 0
        // does.
        int clamped = Math.max(0, level);
        if (clamped == 0) {
            this.nodeLevels.remove(nodeId);
        } else {
            this.nodeLevels.put(nodeId, clamped);
        }
    }

    @Override
    public void increaseNodeLevel(SkillTreeNodeId nodeId) {
        // There is no max-level or point check here. Callers must check isMaxed and spend a point
        // themselves.
        setNodeLevel(nodeId, getNodeLevel(nodeId) + 1);
    }

    @Override
    public int getAvailablePoints() {
        return this.availablePoints;
    }

    @Override
    public void setAvailablePoints(int points) {
        this.availablePoints = Math.max(0, points);
    }

    @Override
    public void addPoints(int amount) {
        // A negative amount can reduce the pool but not below 0. For example, 2 points plus -5
        // leaves 0.
        setAvailablePoints(this.availablePoints + amount);
    }

    @Override
    public boolean spendPoint() {
        // This returns false without changing anything when no points remain, so callers can use
        // it as the gate for a purchase.
        if (this.availablePoints <= 0) {
            return false;
        }
        this.availablePoints--;
        return true;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();
        CompoundTag levelsTag = new CompoundTag();
        for (Map.Entry<SkillTreeNodeId, Integer> entry : this.nodeLevels.entrySet()) {
            // Each level is keyed by the enum constant's name inside a nested tag, alongside the
            // points total.
            levelsTag.m_128405_(entry.getKey().name(), entry.getValue());
        }
        root.m_128405_(TAG_POINTS, this.availablePoints);
        root.m_128365_(TAG_NODE_LEVELS, levelsTag);
        return root;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // The map is cleared first so that levels absent from the tag do not survive from earlier
        // state.
        this.nodeLevels.clear();
        this.availablePoints = Math.max(0, nbt.m_128451_(TAG_POINTS));
        if (!nbt.m_128441_(TAG_NODE_LEVELS)) {
            return;
        }
        CompoundTag levelsTag = nbt.m_128469_(TAG_NODE_LEVELS);
        // Negative or zero stored levels are dropped. A key that names no enum constant makes
        // valueOf throw, and that entry is skipped.
        for (String key : levelsTag.m_128431_()) {
            try {
                SkillTreeNodeId nodeId = SkillTreeNodeId.valueOf(key);
                int level = Math.max(0, levelsTag.m_128451_(key));
                if (level > 0) {
                    this.nodeLevels.put(nodeId, level);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
