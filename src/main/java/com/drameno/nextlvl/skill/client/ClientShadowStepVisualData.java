/*
 * Tracks which players, by UUID, are flagged active in a static concurrent map; a player counts as
 * active only while present, since only true is ever stored and setting false removes the entry,
 * just as remove does.
 */
package com.drameno.nextlvl.skill.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientShadowStepVisualData {

    private static final Map<UUID, Boolean> ACTIVE_PLAYERS = new ConcurrentHashMap<>();

    private ClientShadowStepVisualData() {
    }

    public static void clear() {
        ACTIVE_PLAYERS.clear();
    }

    public static boolean isActive(UUID playerUuid) {
        // The null check comes first because ConcurrentHashMap rejects null keys.
        return playerUuid != null && ACTIVE_PLAYERS.getOrDefault(playerUuid, false);
    }

    public static void setActive(UUID playerUuid, boolean active) {
        if (playerUuid == null) {
            return;
        }
        if (active) {
            ACTIVE_PLAYERS.put(playerUuid, true);
        } else {
            ACTIVE_PLAYERS.remove(playerUuid);
        }
    }

    public static void remove(UUID playerUuid) {
        if (playerUuid == null) {
            return;
        }
        ACTIVE_PLAYERS.remove(playerUuid);
    }
}
