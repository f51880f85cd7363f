/*
 * Per-player skill state: skills held in numbered slots, per-skill cooldown counts advanced by
 * tickCooldowns, and conversion to and from NBT.
 */
package com.drameno.nextlvl.skill.capability;

import com.drameno.nextlvl.skill.api.SkillId;

import net.minecraft.nbt.CompoundTag;

public interface IPlayerSkills {

    SkillId getSkillInSlot(int slot);

    void setSkillInSlot(int slot, SkillId skillId);

    int getCooldown(SkillId skillId);

    void setCooldown(SkillId skillId, int ticks);

    void tickCooldowns();

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);
}
