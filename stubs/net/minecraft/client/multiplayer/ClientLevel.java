// Stand-in for Minecraft 1.20.1's ClientLevel (SRG names): the client's copy of the world (it holds the local player).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
