// Stand-in for Minecraft 1.20.1's ThrownItemRenderer: draws a thrown item projectile as its item.
package net.minecraft.client.renderer.entity;

import java.io.PrintStream;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;

public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
    }

    @Override
    public void render(T entity, PrintStream out) {
        out.println("[entity] " + entity.getType().name() + " " + entity.getItem().m_41720_());
    }
}
