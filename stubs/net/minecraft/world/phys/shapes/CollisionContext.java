// Stand-in for Minecraft 1.20.1's CollisionContext (SRG names); only what NextLVL calls.
package net.minecraft.world.phys.shapes;

/**
 * Empty here; Minecraft's interface declares methods such as isAbove.
 */
public interface CollisionContext {
}
