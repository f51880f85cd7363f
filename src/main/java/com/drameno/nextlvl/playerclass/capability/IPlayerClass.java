/*
 * Declares the per-player class capability: a Forge capability handle, a getter and setter for the
 * chosen class id, and saving to and loading from a CompoundTag.
 */
package com.drameno.nextlvl.playerclass.capability;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.INBTSerializable;

public interface IPlayerClass extends INBTSerializable<CompoundTag> {

    /**
     * Uses an anonymous CapabilityToken subclass so the generic type survives erasure; this one
     * shared handle is how the capability is looked up.
     */
    Capability<IPlayerClass> PLAYER_CLASS_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    PlayerClassId getPlayerClass();
    void setPlayerClass(PlayerClassId playerClass);
}
