// Stand-in for Forge 47's IEventBus (eventbus); only what NextLVL calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
