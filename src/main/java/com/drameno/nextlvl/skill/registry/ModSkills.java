/*
 * Registers one instance of each built-in skill definition in a static map keyed by the id the
 * definition reports, and exposes them as constants plus a lookup by id. Registration happens
 * once, while the class initializes.
 */
package com.drameno.nextlvl.skill.registry;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.data.ArcaneFireballSkill;
import com.drameno.nextlvl.skill.data.BerserkSkill;
import com.drameno.nextlvl.skill.data.DaggerThrowSkill;
import com.drameno.nextlvl.skill.data.DoubleShotSkill;
import com.drameno.nextlvl.skill.data.ShadowDashSkill;
import com.drameno.nextlvl.skill.data.ShadowStepSkill;

import java.util.HashMap;
import java.util.Map;

public final class ModSkills {
    /**
     * This map must be declared before the constants below, because static fields initialize in
     * textual order and each constant's register call writes into it. If two definitions report
     * the same id, the later put replaces the earlier one.
     */
    private static final Map<SkillId, ISkillDefinition> SKILLS = new HashMap<>();

    public static final ISkillDefinition BERSERK = register(new BerserkSkill());
    public static final ISkillDefinition ARCANE_FIREBALL = register(new ArcaneFireballSkill());
    public static final ISkillDefinition SHADOW_STEP = register(new ShadowStepSkill());
    public static final ISkillDefinition DAGGER_THROW = register(new DaggerThrowSkill());
    public static final ISkillDefinition SHADOW_DASH = register(new ShadowDashSkill());
    public static final ISkillDefinition DOUBLE_SHOT = register(new DoubleShotSkill());

    private ModSkills() {
    }

    private static ISkillDefinition register(ISkillDefinition skill) {
        SKILLS.put(skill.getId(), skill);
        return skill;
    }

    /**
     * Returns null for any id that no registered definition reported, so callers must null-check
     * the result.
     */
    public static ISkillDefinition get(SkillId id) {
        return SKILLS.get(id);
    }
}
