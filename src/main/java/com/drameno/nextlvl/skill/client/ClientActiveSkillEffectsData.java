/*
 * Holds one static list of active skill effects with their remaining ticks, replaced wholesale by
 * setEffects, where null or empty input leaves it empty.
 */
package com.drameno.nextlvl.skill.client;

import com.drameno.nextlvl.skill.api.SkillId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientActiveSkillEffectsData {

    private static final List<Entry> ACTIVE_EFFECTS = new ArrayList<>();

    private ClientActiveSkillEffectsData() {
    }

    public static void clear() {
        ACTIVE_EFFECTS.clear();
    }

    public static void setEffects(List<Entry> entries) {
        ACTIVE_EFFECTS.clear();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        ACTIVE_EFFECTS.addAll(entries);
    }

    public static List<Entry> getEffects() {
        // The view is live, so callers see later setEffects and clear calls but cannot add or
        // remove entries themselves.
        return Collections.unmodifiableList(ACTIVE_EFFECTS);
    }

    public record Entry(SkillId skillId, int remainingTicks) {
    }
}
