/*
 * Turns stat values into gameplay bonuses; every formula counts only the points above 1, so a stat
 * of 1 or less yields zero.
 */
package com.drameno.nextlvl.attributes.effect;

public final class PlayerStatEffects {
    private PlayerStatEffects() {
    }

    public static float getStrengthDamageBonus(int strength) {
        // Each strength point above 1 adds 0.5, so strength 5 gives 2.0.
        return Math.max(0, strength - 1) * 0.5f;
    }

    public static double getAgilitySpeedBonus(int agility) {
        return Math.max(0, agility - 1) * 0.02D;
    }

    public static float getAgilityDodgeChance(int agility) {
        return Math.max(0, agility - 1) * 0.02f;
    }

    public static double getEnduranceHealthBonus(int endurance) {
        return Math.max(0, endurance - 1) * 2.0D;
    }

    /**
     * Integer division gives one extra roll per three points above 1: luck 3 gives 0, luck 4 gives
     * 1, and luck 7 gives 2.
     */
    public static int getLuckBonusLootRolls(int luck) {
        return Math.max(0, luck - 1) / 3;
    }

    public static float getIntellectMagicDamageBonus(int intellect) {
        return Math.max(0, intellect - 1) * 0.75f;
    }
}
