/*
 * Contract for the level-and-XP capability, with a Forge handle for looking it up and NBT
 * serialization for saving it.
 */
package com.drameno.nextlvl.progression.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.INBTSerializable;

public interface IClassProgress extends INBTSerializable<CompoundTag> {

    Capability<IClassProgress> CLASS_PROGRESS_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    int getLevel();

    void setLevel(int level);

    int getXp();

    void setXp(int xp);

    /**
     * XP the current level requires before the level advances.
     */
    int getXpToNextLevel();

    /**
     * In ClassProgressImpl, one call can raise the level several times and ignores amounts of zero
     * or less.
     */
    void addXp(int amount);
}
