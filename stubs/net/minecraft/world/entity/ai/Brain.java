// Stand-in for Minecraft 1.20.1's Brain (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain {
    // Mobs have no AI here, so a brain holds no memories to erase.
    public void m_21936_(MemoryModuleType<?> type) { }
}
