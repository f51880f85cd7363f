/*
 * Attaches one ClassProgressImpl to its holder, returns it for IClassProgress capability lookups,
 * and delegates NBT save and load to it.
 */
package com.drameno.nextlvl.progression.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class ClassProgressProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    private final ClassProgressImpl impl = new ClassProgressImpl();
    /**
     * Built once, so every lookup and both NBT paths share the same progress object.
     */
    private final LazyOptional<IClassProgress> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == IClassProgress.CLASS_PROGRESS_CAP ? optional.cast() : LazyOptional.empty();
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
     * After this, optionals already handed out report no value.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
