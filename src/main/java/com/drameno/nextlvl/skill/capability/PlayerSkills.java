/*
 * Keeps a player's nine skill slots and a cooldown count per skill in memory, and converts both to
 * and from a CompoundTag. Slot access outside 0–8 is ignored on write and reads as NONE, and NONE
 * never receives a cooldown. tickCooldowns lowers every positive count by one and leaves finished
 * ones at 0, while serializeNBT always writes all nine slots and one cooldown per non-NONE skill.
 */
package com.drameno.nextlvl.skill.capability;

import com.drameno.nextlvl.skill.api.SkillId;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class PlayerSkills implements IPlayerSkills {

    private final SkillId[] slots = new SkillId[9];
    /**
     * Missing keys read as 0, so a skill that was never put on cooldown behaves like a ready one.
     */
    private final Map<SkillId, Integer> cooldowns = new EnumMap<>(SkillId.class);

    public PlayerSkills() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = SkillId.NONE;
        }
    }

    @Override
    public SkillId getSkillInSlot(int slot) {
        if (slot < 0 || slot >= slots.length) {
            return SkillId.NONE;
        }
        return slots[slot];
    }

    @Override
    public void setSkillInSlot(int slot, SkillId skillId) {
        if (slot < 0 || slot >= slots.length) {
            return;
        }
        // Null is stored as NONE, so slots written here are never null, which serializeNBT relies
        // on when it calls getId on each slot.
        slots[slot] = skillId == null ? SkillId.NONE : skillId;
    }

    @Override
    public int getCooldown(SkillId skillId) {
        return cooldowns.getOrDefault(skillId, 0);
    }

    @Override
    public void setCooldown(SkillId skillId, int ticks) {
        if (skillId == null || skillId == SkillId.NONE) {
            return;
        }
        // Negative values are floored, e.g. -40 becomes 0.
        cooldowns.put(skillId, Math.max(0, ticks));
    }

    @Override
    public void tickCooldowns() {
        for (SkillId id : SkillId.values()) {
            int value = cooldowns.getOrDefault(id, 0);
            if (value > 0) {
                cooldowns.put(id, value - 1);
            }
        }
    }

    public SkillId[] getSlotsCopy() {
        SkillId[] copy = new SkillId[9];
        for (int i = 0; i < 9; i++) {
            copy[i] = slots[i];
        }
        return copy;
    }

    public Map<SkillId, Integer> getCooldownsCopy() {
        // A separate map, so callers can change it without touching this object's cooldowns.
        return new EnumMap<>(cooldowns);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        CompoundTag slotsTag = new CompoundTag();
        for (int i = 0; i < slots.length; i++) {
            slotsTag.m_128359_("slot_" + i, slots[i].getId());
        }
        tag.m_128365_("slots", slotsTag);

        CompoundTag cooldownsTag = new CompoundTag();
        for (SkillId id : SkillId.values()) {
            if (id == SkillId.NONE) {
                continue;
            }
            // Skills without an entry are written as 0, so the saved key set is the same every
            // time.
            cooldownsTag.m_128405_(id.getId(), cooldowns.getOrDefault(id, 0));
        }
        tag.m_128365_("cooldowns", cooldownsTag);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        if (tag.m_128441_("slots")) {
            CompoundTag slotsTag = tag.m_128469_("slots");
            for (int i = 0; i < slots.length; i++) {
                slots[i] = SkillId.byId(slotsTag.m_128461_("slot_" + i));
            }
        }

        // Cleared unconditionally, so a tag without "cooldowns" leaves every skill ready at 0,
        // while a tag without "slots" keeps the current slots.
        cooldowns.clear();
        if (tag.m_128441_("cooldowns")) {
            CompoundTag cooldownsTag = tag.m_128469_("cooldowns");
            for (SkillId id : SkillId.values()) {
                if (id == SkillId.NONE) {
                    continue;
                }
                cooldowns.put(id, cooldownsTag.m_128451_(id.getId()));
            }
        }
    }
}
