/*
 * Attaches one PlayerClassImpl to its holder, answers lookups for IPlayerClass with it, and routes
 * NBT save and load to that same instance.
 */
package com.drameno.nextlvl.playerclass.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class PlayerClassProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * Alias of IPlayerClass.PLAYER_CLASS_CAP; getCapability compares against it by identity, so
     * any other capability gets an empty optional.
     */
    public static final Capability<IPlayerClass> PLAYER_CLASS = IPlayerClass.PLAYER_CLASS_CAP;

    private final PlayerClassImpl impl = new PlayerClassImpl();
    private final LazyOptional<IPlayerClass> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == PLAYER_CLASS ? optional.cast() : LazyOptional.empty();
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
     * Invalidating makes optionals cached elsewhere stop resolving once the holder is gone.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
