// Stand-in for Brigadier's CommandDispatcher (word-by-word parsing); only what NextLVL calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Parses the whole input (no leading slash) and runs the first complete match; parse errors throw before anything runs.
    public int execute(String input, S source) throws CommandSyntaxException {
        // The input is split on single spaces, so each argument is exactly one word; Brigadier
        // reads with a StringReader cursor, so a greedy or quoted string argument can span spaces.
        Walk walk = new Walk(source, input.split(" ", -1), 0);
        for (Map.Entry<CommandNode<S>, Map<String, Object>> r : walk.reached) {
            if (r.getKey().getCommand() != null) return r.getKey().getCommand().run(new CommandContext<>(source, r.getValue()));
        }
        if (walk.reached.isEmpty()) throw new CommandSyntaxException(walk.error);
        throw new CommandSyntaxException("Incomplete command, expected " + walk.usage(walk.reached.get(0).getKey()));
    }

    // Suggestions for the last (partial) word of the input.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        Walk walk = new Walk(source, words, 1);
        TreeSet<String> found = new TreeSet<>();
        for (Map.Entry<CommandNode<S>, Map<String, Object>> r : walk.reached) {
            for (CommandNode<S> child : r.getKey().getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    found.addAll(child.listSuggestions(new CommandContext<>(source, r.getValue()), new SuggestionsBuilder(words[words.length - 1])).join().getList());
                } catch (CommandSyntaxException ignored) {
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(found)));
    }

    // Every node (with its parsed arguments) reachable by consuming all words but the last `leave`; the furthest error otherwise.
    private final class Walk {
        final S source;
        final String[] words;
        final int end;
        final List<Map.Entry<CommandNode<S>, Map<String, Object>>> reached = new ArrayList<>();
        int depth = -1;
        String error;

        Walk(S source, String[] words, int leave) {
            this.source = source;
            this.words = words;
            this.end = words.length - leave;
            go(root, 0, Map.of());
        }

        void go(CommandNode<S> node, int i, Map<String, Object> args) {
            if (i == end) {
                reached.add(Map.entry(node, args));
                return;
            }
            String word = words[i];
            if (word.isEmpty()) {
                fail(i, "Expected an argument but found an extra space");
                return;
            }
            CommandNode<S> literal = node.getChild(word);
            if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
                go(literal, i + 1, args);
                return;
            }
            boolean tried = false;
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                    tried = true;
                    try {
                        Map<String, Object> next = new HashMap<>(args);
                        next.put(argument.getName(), argument.getType().parse(word));
                        go(child, i + 1, next);
                    } catch (CommandSyntaxException e) {
                        fail(i, e.getMessage());
                    }
                }
            }
            if (tried) return;
            String expected = usage(node);
            fail(i, i == 0 ? "Unknown command: " + word
                    : expected.isEmpty() ? "Unexpected argument: " + word : "Unknown argument: " + word + ", expected " + expected);
        }

        void fail(int i, String message) {
            if (i >= depth) {
                depth = i;
                error = message;
            }
        }

        String usage(CommandNode<S> node) {
            return node.getChildren().stream().filter(c -> c.canUse(source)).map(CommandNode::getUsageText).collect(Collectors.joining(" or "));
        }
    }
}
