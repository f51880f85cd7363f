/*
 * Static copy of the nine skill slots and per-skill cooldowns; unlike PlayerSkills, the cooldown
 * map holds only positive counts, because a zero count removes the entry. Out-of-range slots read
 * as NONE and are ignored on write, and NONE or null never gets a cooldown.
 */
package com.drameno.nextlvl.skill.client;

import com.drameno.nextlvl.skill.api.SkillId;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public final class ClientSkillBarData {

    private static final SkillId[] SLOTS = new SkillId[9];
    private static final Map<SkillId, Integer> COOLDOWNS = new EnumMap<>(SkillId.class);

    static {
        // Fills every slot with NONE before first use, so getSkill never returns null for slots
        // not yet set.
        clear();
    }

    private ClientSkillBarData() {
    }

    public static void clear() {
        for (int i = 0; i < SLOTS.length; i++) {
            SLOTS[i] = SkillId.NONE;
        }
        COOLDOWNS.clear();
    }

    public static SkillId getSkill(int slot) {
        if (slot < 0 || slot >= SLOTS.length) {
            return SkillId.NONE;
        }
        return SLOTS[slot];
    }

    public static SkillId getSkillInSlot(int slot) {
        return getSkill(slot);
    }

    public static void setSkill(int slot, SkillId skillId) {
        if (slot < 0 || slot >= SLOTS.length) {
            return;
        }
        SLOTS[slot] = skillId == null ? SkillId.NONE : skillId;
    }

    public static int getCooldown(SkillId skillId) {
        if (skillId == null || skillId == SkillId.NONE) {
            return 0;
        }
        return COOLDOWNS.getOrDefault(skillId, 0);
    }

    public static void setCooldown(SkillId skillId, int ticks) {
        if (skillId == null || skillId == SkillId.NONE) {
            return;
        }
        int value = Math.max(0, ticks);
        if (value == 0) {
            COOLDOWNS.remove(skillId);
            return;
        }
        COOLDOWNS.put(skillId, value);
    }

    public static void tickCooldowns() {
        Iterator<Map.Entry<SkillId, Integer>> iterator = COOLDOWNS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SkillId, Integer> entry = iterator.next();
            int next = entry.getValue() - 1;
            if (next <= 0) {
                // Removed once it reaches 0, e.g. a count of 1 ticks down to removal rather than
                // being stored as 0; removing through the iterator avoids a
                // ConcurrentModificationException.
                iterator.remove();
            } else {
                entry.setValue(next);
            }
        }
    }
}
