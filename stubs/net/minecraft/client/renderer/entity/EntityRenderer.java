// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names); only what NextLVL reaches (by reflection): the shadow.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;
    protected float f_114478_ = 1.0F;
}
