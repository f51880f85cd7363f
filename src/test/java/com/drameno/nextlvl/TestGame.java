/*
 * Runs one game session for tests. The constructor builds a Main with the given user name and
 * directory and an 854 by 480 window, and run performs text actions in order. Both go through
 * capture, so everything printed meanwhile comes back as a string to search and still reaches the
 * console.
 */
package com.drameno.nextlvl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/** Starts the stand-in's game with the mod loaded and runs actions in it, as typed at the start command. */
final class TestGame {
    final Main game;
    final String startOutput;

    private TestGame(Path gameDir, String username) {
        // A one-slot array carries the Main out of the lambda, because a captured local must stay
        // effectively final.
        Main[] created = new Main[1];
        this.startOutput = capture(() -> created[0] = new Main(username, gameDir, 854, 480));
        this.game = created[0];
    }

    static TestGame start(Path gameDir) {
        return new TestGame(gameDir, "Player");
    }

    static TestGame start(Path gameDir, String username) {
        return new TestGame(gameDir, username);
    }

    ServerPlayer player() {
        return game.player();
    }

    /** Runs the actions and returns what the game printed. */
    String run(String... actions) {
        return capture(() -> {
            for (String action : actions) {
                game.perform(action);
            }
            return null;
        });
    }

    private static String capture(Supplier<?> work) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            work.get();
        } finally {
            // Restoring in finally means a failing action cannot leave System.out redirected, but
            // the text captured up to then is neither echoed nor returned.
            System.setOut(old);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        old.print(text);
        return text;
    }
}
