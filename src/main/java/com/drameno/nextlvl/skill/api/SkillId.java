/*
 * Enumerates skill identifiers, each paired with the lowercase string used to look it up.
 */
package com.drameno.nextlvl.skill.api;

public enum SkillId {
    NONE("none"),
    BERSERK("berserk"),
    ARCANE_FIREBALL("arcane_fireball"),
    SHADOW_STEP("shadow_step"),
    DAGGER_THROW("dagger_throw"),
    SHADOW_DASH("shadow_dash"),
    DOUBLE_SHOT("double_shot");

    private final String id;

    SkillId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * This is a linear scan, and an unknown or null string returns NONE instead of throwing. For
     * example, byId("fireball") gives NONE because only "arcane_fireball" is listed.
     */
    public static SkillId byId(String id) {
        for (SkillId skillId : values()) {
            if (skillId.id.equals(id)) {
                return skillId;
            }
        }
        return NONE;
    }
}
