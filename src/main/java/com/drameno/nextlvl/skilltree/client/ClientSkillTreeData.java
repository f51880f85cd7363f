/*
 * Holds the client's static copy of skill tree node levels and available points for client-side
 * code to read. clear resets both.
 */
package com.drameno.nextlvl.skilltree.client;

import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;

import java.util.EnumMap;
import java.util.Map;

public final class ClientSkillTreeData {
    private static final Map<SkillTreeNodeId, Integer> NODE_LEVELS = new EnumMap<>(SkillTreeNodeId.class);
    private static int availablePoints = 0;

    private ClientSkillTreeData() {
    }

    public static void clear() {
        NODE_LEVELS.clear();
        availablePoints = 0;
    }

    /**
     * Null and NONE read as 0, matching the server-side tree.
     */
    public static int getNodeLevel(SkillTreeNodeId nodeId) {
        if (nodeId == null || nodeId == SkillTreeNodeId.NONE) {
            return 0;
        }
        return NODE_LEVELS.getOrDefault(nodeId, 0);
    }

    /**
     * A node counts as owned at level 1 or higher.
     */
    public static boolean hasNode(SkillTreeNodeId nodeId) {
        return getNodeLevel(nodeId) > 0;
    }

    public static void setNodeLevel(SkillTreeNodeId nodeId, int level) {
        if (nodeId == null || nodeId == SkillTreeNodeId.NONE) {
            return;
        }
        // Non-positive levels remove the entry, so the map, like the server copy, holds only
        // positive levels.
        if (level <= 0) {
            NODE_LEVELS.remove(nodeId);
        } else {
            NODE_LEVELS.put(nodeId, level);
        }
    }

    public static int getAvailablePoints() {
        return availablePoints;
    }

    public static void setAvailablePoints(int points) {
        availablePoints = Math.max(0, points);
    }
}
