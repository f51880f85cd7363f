/*
 * Lists every skill tree node, grouped by class, with NONE as the placeholder that tree storage
 * treats as level 0.
 */
package com.drameno.nextlvl.skilltree.api;

public enum SkillTreeNodeId {
    /**
     * Constant names serve as NBT keys in PlayerSkillTree. A renamed constant's saved level is
     * skipped on load.
     */
    NONE,

    // Warrior
    WARRIOR_BERSERK,

    // Magician
    MAGICIAN_ARCANE_FIREBALL,

    // Robber
    ROBBER_SHADOW_STEP,
    ROBBER_DAGGER_THROW,
    ROBBER_SHADOW_DASH,
    ROBBER_SHADOW_STEP_MASTERY,
    ROBBER_BLEEDING,
    ROBBER_EXPERIENCED_ARCHER,
    ROBBER_DOUBLE_SHOT,
    ROBBER_DOUBLE_JUMP
}
