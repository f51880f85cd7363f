/*
 * Defines the per-player stat capability: five core stats plus a pool of unspent points, with
 * addPoint spending from that pool and setBaseStatsForClass resetting everything from a class id.
 * Because it is INBTSerializable, an implementation can be saved to a CompoundTag and restored
 * from one.
 */
package com.drameno.nextlvl.attributes.capability;

import com.drameno.nextlvl.attributes.api.StatType;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.INBTSerializable;

public interface IPlayerStats extends INBTSerializable<CompoundTag> {
    /**
     * Capability handle obtained through a token; code looks up a player's stats through this
     * constant.
     */
    Capability<IPlayerStats> PLAYER_STATS_CAP = CapabilityManager.get(new CapabilityToken<>() {});

    int getStrength();
    int getAgility();
    int getIntellect();
    int getLuck();
    int getEndurance();

    void setStrength(int value);
    void setAgility(int value);
    void setIntellect(int value);
    void setLuck(int value);
    void setEndurance(int value);

    int getFreePoints();
    void setFreePoints(int value);

    void addPoint(StatType statType);
    void setBaseStatsForClass(PlayerClassId playerClass);
}
