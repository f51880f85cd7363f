/*
 * Attaches one PlayerSkills instance to its holder, answers lookups for the PLAYER_SKILLS
 * capability with it, and sends NBT save and load to the same object.
 */
package com.drameno.nextlvl.skill.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class PlayerSkillsProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * The anonymous CapabilityToken subclass carries the IPlayerSkills type for CapabilityManager;
     * the returned capability is compared by identity in getCapability and becomes usable only
     * once that capability is registered.
     */
    public static final Capability<IPlayerSkills> PLAYER_SKILLS = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerSkills impl = new PlayerSkills();
    /**
     * Created once, so all lookups share one PlayerSkills until invalidate.
     */
    private final LazyOptional<IPlayerSkills> optional = LazyOptional.of(() -> impl);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == PLAYER_SKILLS ? optional.cast() : LazyOptional.empty();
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
     * Invalidated optionals no longer resolve for code that cached them.
     */
    public void invalidate() {
        optional.invalidate();
    }
}
