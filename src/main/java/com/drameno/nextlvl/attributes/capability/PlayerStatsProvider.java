/*
 * Attaches one PlayerStatsImpl to its holder, returns it from Forge capability lookups for
 * IPlayerStats, and passes NBT save and load straight to that same instance. The LazyOptional is
 * built once, so every lookup shares that one instance until invalidate is called.
 */
package com.drameno.nextlvl.attributes.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class PlayerStatsProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    private final PlayerStatsImpl impl = new PlayerStatsImpl();
    private final LazyOptional<IPlayerStats> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability gets an empty optional, and the side argument is ignored.
        return cap == IPlayerStats.PLAYER_STATS_CAP ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return impl.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        impl.deserializeNBT(nbt);
    }

    public void invalidate() {
        optional.invalidate();
    }
}
