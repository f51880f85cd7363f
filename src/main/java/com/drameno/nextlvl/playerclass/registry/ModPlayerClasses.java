/*
 * Registry of the class definitions, with one shared instance for each playable class. They can be
 * read in a fixed order through ALL, or looked up by PlayerClassId through get.
 */
package com.drameno.nextlvl.playerclass.registry;

import com.drameno.nextlvl.playerclass.api.IPlayerClassDefinition;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.data.MagicianClass;
import com.drameno.nextlvl.playerclass.data.RobberClass;
import com.drameno.nextlvl.playerclass.data.WarriorClass;

import java.util.List;
import java.util.Map;

public final class ModPlayerClasses {

    public static final IPlayerClassDefinition WARRIOR = new WarriorClass();
    public static final IPlayerClassDefinition ROBBER = new RobberClass();
    public static final IPlayerClassDefinition MAGICIAN = new MagicianClass();

    /**
     * Immutable list; callers that iterate see Warrior, Robber, then Magician.
     */
    public static final List<IPlayerClassDefinition> ALL = List.of(
            WARRIOR,
            ROBBER,
            MAGICIAN
    );

    /**
     * Map.of rejects duplicate keys when the class loads. NONE has no entry here.
     */
    private static final Map<PlayerClassId, IPlayerClassDefinition> BY_ID = Map.of(
            PlayerClassId.WARRIOR, WARRIOR,
            PlayerClassId.ROBBER, ROBBER,
            PlayerClassId.MAGICIAN, MAGICIAN
    );

    private ModPlayerClasses() {
    }

    /**
     * Returns null for an id that has no definition, such as NONE; because the map comes from
     * Map.of, a null id throws.
     */
    public static IPlayerClassDefinition get(PlayerClassId id) {
        return BY_ID.get(id);
    }
}
