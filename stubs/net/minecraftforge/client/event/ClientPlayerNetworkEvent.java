// Stand-in for Forge 47's ClientPlayerNetworkEvent; only what NextLVL calls: the client logging out.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * Carries no player or connection, unlike Forge's.
     */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
