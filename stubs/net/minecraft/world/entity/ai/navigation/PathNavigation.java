// Stand-in for Minecraft 1.20.1's PathNavigation (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    public void m_26573_() { destination = null; }
}
