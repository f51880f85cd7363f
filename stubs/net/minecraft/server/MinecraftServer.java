// Stand-in for Minecraft 1.20.1's MinecraftServer (SRG names): the integrated server of the stand-in's game.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

public class MinecraftServer {
    private final Path gameDir;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();

    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
        this.overworld = new ServerLevel();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }
    public Commands getCommands() { return commands; }
    public List<ServerPlayer> players() { return overworld.players(); }

    private File dataFile(UUID id) { return gameDir.resolve("world/playerdata/" + id + ".dat").toFile(); }

    /** Logs the player in: a new ServerPlayer, loaded from its save if there is one, added to the world. */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        try {
            CompoundTag tag = NbtIo.read(dataFile(id));
            if (tag != null) player.load(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.m_146870_();
        overworld.removeDiscarded();
    }

    public void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        player.save(tag);
        try {
            NbtIo.write(tag, dataFile(player.m_20148_()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One server tick: the players' packets, the world's entities, then the players. */
    public void tick() {
        for (ServerPlayer p : players()) NetworkRegistry.processServerbound(p);
        overworld.tick();
        for (ServerPlayer p : players()) p.m_8119_();
        overworld.removeDiscarded();
    }

    /**
     * A new ServerPlayer for the old one: after death it keeps only the "PlayerPersisted" data and the game mode and
     * stands at the spawn; otherwise it keeps everything. Fires PlayerEvent.Clone, then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        boolean wasDeath = old.isDeadOrDying();
        ServerPlayer player = new ServerPlayer(this, overworld, old.m_36316_());
        if (wasDeath) {
            if (old.getPersistentData().m_128441_("PlayerPersisted"))
                player.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        } else {
            CompoundTag tag = new CompoundTag();
            old.save(tag);
            tag.m_128473_("ForgeCaps");
            player.load(tag);
        }
        player.setGameMode(old.m_7500_());
        old.m_146870_();
        overworld.removeDiscarded();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Spawns a zombie there; it targets the nearest player. */
    public Zombie spawnZombie(double x, double y, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(overworld);
        zombie.setPos(x, y, z);
        if (!overworld.m_7967_(zombie)) return null;
        players().stream().min(Comparator.comparingDouble(p -> p.m_20280_(zombie))).ifPresent(zombie::m_6710_);
        return zombie;
    }
}
