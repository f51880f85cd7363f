/*
 * Holds one player's class choice in memory and saves it as a single string entry in NBT; a null
 * class or a missing entry falls back to NONE.
 */
package com.drameno.nextlvl.playerclass.capability;

import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.nbt.CompoundTag;

public class PlayerClassImpl implements IPlayerClass {

    private PlayerClassId playerClass = PlayerClassId.NONE;

    @Override
    public void setPlayerClass(PlayerClassId playerClass) {
        // Null becomes NONE, so serializeNBT can always call getNetworkId without a null check.
        this.playerClass = playerClass == null ? PlayerClassId.NONE : playerClass;
    }

    @Override
    public PlayerClassId getPlayerClass() {
        return playerClass;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Writes the class's network id under the PlayerClass key; deserializeNBT reads that same
        // key back.
        tag.m_128359_("PlayerClass", playerClass.getNetworkId());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A tag without the PlayerClass key loads as NONE; otherwise the stored id is mapped back
        // through fromNetwork.
        playerClass = nbt.m_128441_("PlayerClass")
                ? PlayerClassId.fromNetwork(nbt.m_128461_("PlayerClass"))
                : PlayerClassId.NONE;
    }
}
