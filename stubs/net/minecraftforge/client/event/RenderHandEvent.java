// Stand-in for Forge 47's RenderHandEvent; only what NextLVL calls: fired when the first-person hand renders.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's hand, pose stack and item.
 */
@Cancelable
public class RenderHandEvent extends Event {
}
