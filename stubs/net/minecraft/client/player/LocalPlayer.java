// Stand-in for Minecraft 1.20.1's LocalPlayer (SRG names): the client's copy of the player, following the server's.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private Entity serverCopy;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        level.m_7967_(this);
    }

    /** Takes over what the server says about its player: id, position, motion, onGround, rotation, health, attributes, abilities, items. */
    public void follow(Entity serverCopy) {
        this.serverCopy = serverCopy;
        copyFrom(serverCopy);
    }

    /** The jump key: the movement goes to the server's player, which this copy follows. */
    @Override
    public void jump() {
        if (serverCopy instanceof LivingEntity living) living.jump();
    }
}
