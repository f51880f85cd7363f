// Stand-in for Forge 47's NetworkRegistry; only what NextLVL calls.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public record Queued(SimpleChannel channel, byte[] data) { }

    private static final Queue<Queued> SERVERBOUND = new ArrayDeque<>();
    private static final Queue<Queued> CLIENTBOUND = new ArrayDeque<>();

    /**
     * Ignores the version and both predicates; Forge uses them to refuse a peer whose channel
     * version differs.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        return new SimpleChannel(name);
    }

    public static void queue(NetworkDirection direction, Queued message) {
        (direction == NetworkDirection.PLAY_TO_SERVER ? SERVERBOUND : CLIENTBOUND).add(message);
    }

    public static void processServerbound(ServerPlayer sender) {
        for (Queued q; (q = SERVERBOUND.poll()) != null; ) q.channel().handle(q.data(), sender);
    }

    public static void processClientbound() {
        for (Queued q; (q = CLIENTBOUND.poll()) != null; ) q.channel().handle(q.data(), null);
    }
}
