// Stand-in for Forge 47's FMLPaths; only what NextLVL calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    /**
     * Defaults to run here; Forge takes the directory from the launcher.
     */
    private static Path gameDir = Path.of("run").toAbsolutePath();

    public Path get() { return gameDir; }

    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }
}
