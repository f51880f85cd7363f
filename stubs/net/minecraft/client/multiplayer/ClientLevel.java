// Stand-in for Minecraft 1.20.1's ClientLevel (SRG names): the client's copy of the world (it holds the local player).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    /** The copy of the integrated server's world; the stand-in sends no entity packets, so it draws the server's entities. */
    public ClientLevel(Level server) {
        super(true);
        this.server = server;
    }

    public Iterable<Entity> entitiesForRendering() { return server.entities(); }
}
