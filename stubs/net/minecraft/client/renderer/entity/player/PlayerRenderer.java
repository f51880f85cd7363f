// Stand-in for Minecraft 1.20.1's PlayerRenderer; only what NextLVL reaches through RenderPlayerEvent.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends EntityRenderer<Player> {
    public PlayerRenderer() {
        f_114477_ = 0.5F;
    }
}
