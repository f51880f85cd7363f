// Stand-in for Minecraft 1.20.1's CollisionContext (SRG names); only what NextLVL calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new CollisionContext() { }; }
}
