/*
 * Tracks a level that starts at 1 and the XP earned toward the next level, where each level needs
 * 50 more XP than the one before. addXp carries surplus XP through as many level-ups as it covers.
 * The setters and NBT loading clamp the level to at least 1 and XP to at least 0.
 */
package com.drameno.nextlvl.progression.capability;

import net.minecraft.nbt.CompoundTag;

public class ClassProgressImpl implements IClassProgress {

    private int level = 1;
    private int xp = 0;

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = Math.max(1, level);
    }

    @Override
    public int getXp() {
        return xp;
    }

    @Override
    public void setXp(int xp) {
        this.xp = Math.max(0, xp);
    }

    @Override
    public int getXpToNextLevel() {
        // Level 1 needs 100, level 2 needs 150, level 3 needs 200.
        return 100 + (level - 1) * 50;
    }

    @Override
    public void addXp(int amount) {
        // Zero or negative amounts are ignored, so this method never lowers XP.
        if (amount <= 0) {
            return;
        }

        xp += amount;

        // The threshold is recomputed on each pass because the level changes. At level 1, adding
        // 270 leaves 170 at level 2, then 20 at level 3, where 200 is needed.
        while (xp >= getXpToNextLevel()) {
            xp -= getXpToNextLevel();
            level++;
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128405_("Xp", xp);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Uses the same clamps as the setters, so a stored 0 or negative level loads as level 1.
        level = Math.max(1, nbt.m_128451_("Level"));
        xp = Math.max(0, nbt.m_128451_("Xp"));
    }
}
