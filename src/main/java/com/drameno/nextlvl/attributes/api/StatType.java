/*
 * Fixed set of five stats, each tied to a lowercase string id so a stat can be looked up from
 * stored or typed text.
 */
package com.drameno.nextlvl.attributes.api;

public enum StatType {
    STRENGTH("strength"),
    AGILITY("agility"),
    INTELLECT("intellect"),
    LUCK("luck"),
    ENDURANCE("endurance");

    private final String id;

    StatType(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Linear search over the constants; an unknown id, or null, finds no match and gives null.
     */
    public static StatType fromId(String id) {
        for (StatType statType : values()) {
            if (statType.id.equals(id)) {
                return statType;
            }
        }
        return null;
    }
}
