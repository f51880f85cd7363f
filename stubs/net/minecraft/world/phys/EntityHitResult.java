// Stand-in for Minecraft 1.20.1's EntityHitResult (SRG names); only what NextLVL calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public EntityHitResult(Entity entity) { this(entity, new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())); }

    public Entity m_82443_() { return entity; }

    public Type m_6662_() { return Type.ENTITY; }
}
