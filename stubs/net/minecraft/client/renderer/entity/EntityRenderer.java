// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names); what NextLVL reaches (by reflection): the shadow; it prints what it draws.
package net.minecraft.client.renderer.entity;

import java.io.PrintStream;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;
    protected float f_114478_ = 1.0F;

    /** Draws the entity: one "[entity] TYPE" line. */
    public void render(T entity, PrintStream out) {
        out.println("[entity] " + entity.getType().name());
    }
}
