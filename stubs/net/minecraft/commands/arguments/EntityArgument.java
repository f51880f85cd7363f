// Stand-in for Minecraft 1.20.1's EntityArgument (SRG names; players only: names, @s, @p, @a); only what NextLVL calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only player names and @s, @p, @a pass here; the real argument also parses @r, @e, UUIDs
        // and bracketed options.
        if (word.startsWith("@") ? !List.of("@s", "@p", "@a").contains(word) : !word.matches("[A-Za-z0-9_]{1,16}")) {
            throw new CommandSyntaxException("Invalid player name or selector: " + word);
        }
        return word;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        Entity self = context.getSource().getEntity();
        // Only this level's players are searched, where the real lookup covers every player on the
        // server.
        List<ServerPlayer> all = context.getSource().getLevel().players();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> self instanceof ServerPlayer player ? List.of(player) : List.of();
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> self == null ? 0 : distanceSqr(p, self))).stream().toList();
            default -> all.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    private static double distanceSqr(Entity a, Entity b) {
        double dx = a.m_20185_() - b.m_20185_(), dy = a.m_20186_() - b.m_20186_(), dz = a.m_20189_() - b.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }
}
