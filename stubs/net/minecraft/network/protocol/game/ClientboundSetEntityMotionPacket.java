// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket (SRG names); only what NextLVL calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    public final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) { this.motion = entity.m_20184_(); }
}
