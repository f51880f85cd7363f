/*
 * Static client-side copy of level, XP and threshold; before the first update it holds level 1
 * with 0 of 100 XP.
 */
package com.drameno.nextlvl.progression.client;

public class ClientClassProgress {

    public static int level = 1;
    public static int xp = 0;
    public static int xpToNextLevel = 100;

    private ClientClassProgress() {
    }

    public static void set(int level, int xp, int xpToNextLevel) {
        ClientClassProgress.level = Math.max(1, level);
        ClientClassProgress.xp = Math.max(0, xp);
        // Kept at least 1, so dividing xp by it never divides by zero.
        ClientClassProgress.xpToNextLevel = Math.max(1, xpToNextLevel);
    }
}
