// Stand-in for Minecraft 1.20.1's client entry point: the stand-in's game (loads the mod, starts the integrated server, reads actions).
package net.minecraft.client.main;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import org.lwjgl.glfw.GLFW;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;

public class Main {
    private final String username;
    private final Minecraft mc;
    private final MinecraftServer server;
    private ServerPlayer player;

    public Main(String username, Path gameDir, int width, int height) {
        this.username = username;
        FMLPaths.setGameDir(gameDir);
        ModLoader.loadMods();
        mc = new Minecraft(width, height);
        server = new MinecraftServer(gameDir);
        login();
    }

    public static void main(String[] args) throws Exception {
        String name = "Player";
        Path dir = Path.of("run");
        int width = 854, height = 480;
        // Reads only --username, --gameDir, --width and --height, each followed by its value;
        // other pairs are skipped and a last flag without a value is ignored, whereas Minecraft's
        // entry point parses many more options and opens a window.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> name = args[i + 1];
                case "--gameDir" -> dir = Path.of(args[i + 1]);
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> { }
            }
        }
        Main game = new Main(name, dir.toAbsolutePath(), width, height);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Takes one action per line from standard input, a loop Minecraft's entry point lacks;
        // when input ends the player is logged out, and a quit action has already done that before
        // main returns.
        while ((line = in.readLine()) != null) {
            if (!game.perform(line)) return;
        }
        game.quit();
    }

    private void login() {
        player = server.login(username);
        ClientLevel level = new ClientLevel(server.overworld());
        mc.f_91074_ = new LocalPlayer(level, player.m_36316_());
        mc.f_91074_.follow(player);
        NetworkRegistry.processClientbound();
    }

    private void logout() {
        server.logout(player);
        mc.clearLevel();
    }

    public void quit() {
        if (player != null) {
            logout();
            player = null;
        }
    }

    public ServerPlayer player() {
        return player;
    }

    /** Performs one action line; false once the game quits. */
    public boolean perform(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) return true;
        System.out.println("> " + trimmed);
        String[] w = trimmed.split("\\s+");
        if (trimmed.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), trimmed);
            return true;
        }
        try {
            switch (w[0].toLowerCase(Locale.ROOT)) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "status" -> status();
                // Drops the 8 letters of the action word and any spaces after them, so "complete
                // /give " hands "/give " to the suggester.
                case "complete" -> System.out.println("suggestions: " + String.join(" ", // a trailing space completes an empty word
                        server.getCommands().suggest(player.createCommandSourceStack(), line.stripLeading().substring(8).stripLeading())));
                case "key" -> {
                    mc.pressKey(keyCode(w[1]));
                    tick(1);
                }
                case "mouse" -> mc.mouseMove(num(w, 1), num(w, 2));
                case "click" -> mc.click(num(w, 1), num(w, 2), button(w), mods(w));
                case "release" -> mc.release(num(w, 1), num(w, 2), button(w), mods(w));
                case "drag" -> mc.drag(num(w, 1), num(w, 2), button(w), mods(w));
                case "scroll" -> mc.scroll(num(w, 1), num(w, 2), num(w, 3), mods(w));
                case "render" -> mc.render(System.out);
                case "view" -> mc.setThirdPerson(w[1].equals("third"));
                case "resize" -> mc.resize(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                case "guiscale" -> mc.setGuiScale(Integer.parseInt(w[1]));
                case "look" -> player.setRot((float) num(w, 1), (float) num(w, 2));
                case "give" -> player.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "hold" -> player.hold(w[1]);
                case "shoot" -> player.shootBow(w.length > 1 ? Integer.parseInt(w[1]) : 20);
                case "spawn" -> System.out.println("spawned " + server.spawnZombie(num(w, 2), num(w, 3), num(w, 4)).getId());
                case "attack" -> player.attackEntity(Integer.parseInt(w[1]));
                case "hurt" -> player.hurtByNearestMonster((float) num(w, 1));
                case "place" -> player.placeBlock(w[1], new BlockPos((int) num(w, 2), (int) num(w, 3), (int) num(w, 4)),
                        Direction.valueOf(w[5].toUpperCase(Locale.ROOT)));
                case "break" -> player.breakBlock(new BlockPos((int) num(w, 1), (int) num(w, 2), (int) num(w, 3)));
                case "die" -> player.kill();
                case "respawn" -> {
                    player = server.respawn(player);
                    mc.f_91074_.follow(player);
                }
                case "gamemode" -> {
                    player.setGameMode(w[1].equals("creative"));
                    mc.f_91072_.setCreative(w[1].equals("creative"));
                }
                case "relog" -> {
                    logout();
                    login();
                }
                case "quit" -> {
                    quit();
                    return false;
                }
                default -> System.out.println("[error] unknown action: " + w[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("[error] " + w[0] + ": a word is missing");
        } catch (IllegalArgumentException e) { // a bad number, key or facing
            System.out.println("[error] " + w[0] + ": " + e.getMessage());
        }
        return true;
    }

    /**
     * Each tick runs the server, has the local player follow the server player, then ticks the
     * client, all on this thread; Minecraft runs the integrated server on a thread of its own.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            mc.f_91074_.follow(player);
            mc.tick();
        }
    }

    private void status() {
        player.getCapability(IPlayerClass.PLAYER_CLASS_CAP).ifPresent(c ->
                System.out.println("class: " + c.getPlayerClass().getNetworkId()));
        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(s ->
                System.out.println("stats: str " + s.getStrength() + " agi " + s.getAgility() + " int " + s.getIntellect()
                        + " luck " + s.getLuck() + " end " + s.getEndurance() + " free " + s.getFreePoints()));
        player.getCapability(IClassProgress.CLASS_PROGRESS_CAP).ifPresent(p ->
                System.out.println("level: " + p.getLevel() + " xp " + p.getXp() + "/" + p.getXpToNextLevel()));
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(t -> {
            StringBuilder nodes = new StringBuilder("skilltree: points " + t.getAvailablePoints());
            for (SkillTreeNodeId id : SkillTreeNodeId.values()) {
                if (id != SkillTreeNodeId.NONE && t.getNodeLevel(id) > 0) {
                    nodes.append(' ').append(id.name().toLowerCase(Locale.ROOT)).append(' ').append(t.getNodeLevel(id));
                }
            }
            System.out.println(nodes);
        });
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(s -> {
            StringBuilder slots = new StringBuilder("skills:");
            for (int i = 0; i < 9; i++) {
                SkillId id = s.getSkillInSlot(i);
                slots.append(' ').append(id == null ? "none" : id.getId());
                if (id != null && id != SkillId.NONE && s.getCooldown(id) > 0) slots.append('(').append(s.getCooldown(id)).append(')');
            }
            System.out.println(slots);
        });
        System.out.println("health: " + player.m_21223_() + "/" + player.m_21233_());
        System.out.println("attributes: damage " + player.m_21051_(Attributes.f_22281_).getValue() + " speed " + player.m_21051_(Attributes.f_22279_).getValue()
                + " armor " + player.m_21051_(Attributes.f_22284_).getValue() + " toughness " + player.m_21051_(Attributes.f_22285_).getValue());
        System.out.println("position: " + fmt(player.m_20185_()) + " " + fmt(player.m_20186_()) + " " + fmt(player.m_20189_()));
        System.out.println("motion: " + fmt(player.m_20184_().f_82479_) + " " + fmt(player.m_20184_().f_82480_) + " " + fmt(player.m_20184_().f_82481_)
                + " onGround " + player.m_20096_());
        System.out.println("data: " + String.join(" ", player.getPersistentData().m_128431_()));
        for (Entity e : server.overworld().entities()) {
            System.out.println("entity " + e.getId() + " " + e.typeName() + " " + fmt(e.m_20185_()) + " " + fmt(e.m_20186_()) + " "
                    + fmt(e.m_20189_()) + (e instanceof LivingEntity l ? " health " + l.m_21223_() : ""));
        }
    }

    private static double num(String[] w, int i) {
        return Double.parseDouble(w[i]);
    }

    private static int button(String[] w) {
        for (String word : w) {
            if (word.equals("right")) return 1;
            if (word.equals("middle")) return 2;
        }
        return 0;
    }

    private static int mods(String[] w) {
        String last = w[w.length - 1];
        return last.equals("shift") ? GLFW.GLFW_MOD_SHIFT : last.equals("ctrl") ? GLFW.GLFW_MOD_CONTROL : 0;
    }

    /** GLFW key code of a key name: letters, digits, SPACE, ESCAPE, ENTER, TAB, BACKSPACE, F1. */
    private static int keyCode(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        // One character maps to its uppercase character code, which equals GLFW's code for letters
        // and digits: "a" gives 65, which is GLFW_KEY_A.
        if (key.length() == 1) return key.charAt(0);
        return switch (key) {
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "F1" -> GLFW.GLFW_KEY_F1;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
