// Stand-in for Minecraft 1.20.1's MemoryModuleType (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Vec3> f_26370_ = new MemoryModuleType<>();
}
