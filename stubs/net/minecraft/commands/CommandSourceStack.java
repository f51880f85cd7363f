// Stand-in for Minecraft 1.20.1's CommandSourceStack (SRG names); only what NextLVL calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(Entity entity, ServerLevel level, int permissionLevel, String name) {
        this.entity = entity;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * allowLogging is ignored here; the real command source also relays the message to other
     * operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        tell(message.get());
    }

    public void m_81352_(Component message) {
        tell(message.m_6881_().m_130940_(ChatFormatting.RED));
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
        else System.out.println("[" + name + "] " + message.getString());
    }
}
