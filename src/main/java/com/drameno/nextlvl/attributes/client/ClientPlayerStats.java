/*
 * Client-side copy of the six stat values, kept in static fields that start at the same defaults
 * as PlayerStatsImpl and are replaced all at once by set.
 */
package com.drameno.nextlvl.attributes.client;

public class ClientPlayerStats {
    public static int strength = 1;
    public static int agility = 1;
    public static int intellect = 1;
    public static int luck = 1;
    public static int endurance = 1;
    public static int freePoints = 0;

    private ClientPlayerStats() {
    }

    /**
     * Stores the values exactly as given, without the floors that PlayerStatsImpl applies.
     */
    public static void set(int strength, int agility, int intellect, int luck, int endurance, int freePoints) {
        ClientPlayerStats.strength = strength;
        ClientPlayerStats.agility = agility;
        ClientPlayerStats.intellect = intellect;
        ClientPlayerStats.luck = luck;
        ClientPlayerStats.endurance = endurance;
        ClientPlayerStats.freePoints = freePoints;
    }
}
