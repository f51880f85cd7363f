// Stand-in for Forge 47's EntityLeaveLevelEvent; only what NextLVL calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/**
 * Takes no level, unlike Forge's, which has getLevel.
 */
public class EntityLeaveLevelEvent extends EntityEvent {
    public EntityLeaveLevelEvent(Entity entity) { super(entity); }
}
