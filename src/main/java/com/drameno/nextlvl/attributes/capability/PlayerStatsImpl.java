/*
 * Holds one player's stats as plain ints with floors: each core stat stays at least 1 and free
 * points stay at least 0, both through the setters and when loading from a tag. addPoint moves one
 * free point into a chosen stat, and setBaseStatsForClass overwrites all six values with a class
 * preset. serializeNBT and deserializeNBT use the same six keys, so a saved tag round-trips into
 * an equal state.
 */
package com.drameno.nextlvl.attributes.capability;

import com.drameno.nextlvl.attributes.api.StatType;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.nbt.CompoundTag;

public class PlayerStatsImpl implements IPlayerStats {
    /**
     * These are the starting values before any class is applied or tag is loaded; they match the
     * unclassed preset except that free points start at 0 here instead of 5.
     */
    private int strength = 1;
    private int agility = 1;
    private int intellect = 1;
    private int luck = 1;
    private int endurance = 1;
    private int freePoints = 0;

    @Override
    public int getStrength() {
        return strength;
    }

    @Override
    public int getAgility() {
        return agility;
    }

    @Override
    public int getIntellect() {
        return intellect;
    }

    @Override
    public int getLuck() {
        return luck;
    }

    @Override
    public int getEndurance() {
        return endurance;
    }

    @Override
    public void setStrength(int value) {
        // Inputs below 1 are raised to 1, so setStrength(0) and setStrength(-3) both leave
        // strength at 1.
        strength = Math.max(1, value);
    }

    @Override
    public void setAgility(int value) {
        agility = Math.max(1, value);
    }

    @Override
    public void setIntellect(int value) {
        intellect = Math.max(1, value);
    }

    @Override
    public void setLuck(int value) {
        luck = Math.max(1, value);
    }

    @Override
    public void setEndurance(int value) {
        endurance = Math.max(1, value);
    }

    @Override
    public int getFreePoints() {
        return freePoints;
    }

    @Override
    public void setFreePoints(int value) {
        freePoints = Math.max(0, value);
    }

    @Override
    public void addPoint(StatType statType) {
        // A null stat or an empty pool makes the call a no-op, so this path can never push points
        // below zero. For example, with 3 free points, addPoint(STRENGTH) raises strength by one
        // and leaves 2.
        if (statType == null || freePoints <= 0) {
            return;
        }
        switch (statType) {
            case STRENGTH -> strength++;
            case AGILITY -> agility++;
            case INTELLECT -> intellect++;
            case LUCK -> luck++;
            case ENDURANCE -> endurance++;
        }
        freePoints--;
    }

    @Override
    public void setBaseStatsForClass(PlayerClassId playerClass) {
        // Everything is reset first, so switching class discards any points already spent; a null
        // or NONE class ends here with every stat at 1 and 5 free points.
        strength = 1;
        agility = 1;
        intellect = 1;
        luck = 1;
        endurance = 1;
        freePoints = 5;

        if (playerClass == null || playerClass == PlayerClassId.NONE) {
            return;
        }

        // Each preset sums to 12 in stats plus 3 free points (warrior 4+2+1+1+4), and a class id
        // that no case matches keeps the reset values.
        switch (playerClass) {
            case WARRIOR -> {
                strength = 4;
                agility = 2;
                intellect = 1;
                luck = 1;
                endurance = 4;
                freePoints = 3;
            }
            case ROBBER -> {
                strength = 2;
                agility = 4;
                intellect = 1;
                luck = 3;
                endurance = 2;
                freePoints = 3;
            }
            case MAGICIAN -> {
                strength = 1;
                agility = 2;
                intellect = 5;
                luck = 2;
                endurance = 2;
                freePoints = 3;
            }
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Strength", strength);
        tag.m_128405_("Agility", agility);
        tag.m_128405_("Intellect", intellect);
        tag.m_128405_("Luck", luck);
        tag.m_128405_("Endurance", endurance);
        tag.m_128405_("FreePoints", freePoints);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Each value read is floored the same way as in the setters, so a tag holding a zero or
        // negative entry still yields stats of at least 1 and free points of at least 0.
        strength = Math.max(1, tag.m_128451_("Strength"));
        agility = Math.max(1, tag.m_128451_("Agility"));
        intellect = Math.max(1, tag.m_128451_("Intellect"));
        luck = Math.max(1, tag.m_128451_("Luck"));
        endurance = Math.max(1, tag.m_128451_("Endurance"));
        freePoints = Math.max(0, tag.m_128451_("FreePoints"));
    }
}
