/*
 * Attaches one PlayerSkillTree to its holder, exposes it through the PLAYER_SKILL_TREE capability,
 * and delegates NBT serialization both ways to that instance.
 */
package com.drameno.nextlvl.skilltree.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class PlayerSkillTreeProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * The capability is resolved from the token's generic type; getCapability matches it by
     * identity, and it becomes usable only after IPlayerSkillTree is registered as a capability.
     */
    public static final Capability<IPlayerSkillTree> PLAYER_SKILL_TREE = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerSkillTree impl = new PlayerSkillTree();
    /**
     * A single lazy wrapper around the one instance, so every lookup returns the same tree.
     */
    private final LazyOptional<IPlayerSkillTree> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == PLAYER_SKILL_TREE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return impl.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        impl.deserializeNBT(nbt);
    }

    /**
     * Invalidation stops cached optionals held elsewhere from resolving.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
