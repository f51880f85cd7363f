// Stand-in for Forge 47's PacketDistributor; only what NextLVL calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }

    public PacketTarget noArg() { return new PacketTarget(this); }

    /**
     * Drops the supplier, so a PLAYER send reaches the one local client whichever player is named;
     * Forge sends only to that player.
     */
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this); }

    public static class PacketTarget {
        public final PacketDistributor<?> distributor;

        PacketTarget(PacketDistributor<?> distributor) { this.distributor = distributor; }

        public NetworkDirection direction() { return distributor.direction; }
    }
}
