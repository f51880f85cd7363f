// Stand-in for Minecraft 1.20.1's ServerLevel (SRG names); only what NextLVL calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) if (e.m_20148_().equals(id) && !e.isRemoved()) return e;
        return null;
    }

    /** Sends particles to the players within 32 blocks; returns how many got them. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        // Players in range are only counted; no particle packet is sent, where the real level
        // sends one to each.
        for (ServerPlayer p : players()) {
            double ax = p.m_20185_() - x, ay = p.m_20186_() - y, az = p.m_20189_() - z;
            if (ax * ax + ay * ay + az * az < 32 * 32) sent++;
        }
        return sent;
    }

    /** Adds the entity; each player starts tracking it. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        for (ServerPlayer p : players()) if (p != entity) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, entity));
        return true;
    }
}
