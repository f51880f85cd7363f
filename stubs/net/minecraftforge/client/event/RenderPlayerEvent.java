// Stand-in for Forge 47's RenderPlayerEvent; only what NextLVL calls: fired when a player renders.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Lacks Forge's partial tick and pose stack.
 */
public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;

    protected RenderPlayerEvent(Player player, PlayerRenderer renderer) {
        super(player);
        this.renderer = renderer;
    }

    public PlayerRenderer getRenderer() { return renderer; }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PlayerRenderer renderer) { super(player, renderer); }
    }
}
