/*
 * Lists the player classes, each tied to a lowercase string sent over the network and used to
 * build its translation keys; fromNetwork maps such a string back to a constant, falling back to
 * NONE.
 */
package com.drameno.nextlvl.playerclass.api;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum PlayerClassId {
    NONE("none"),
    WARRIOR("warrior"),
    ROBBER("robber"),
    MAGICIAN("magician");

    private final String networkId;

    PlayerClassId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getTitleKey() {
        // For WARRIOR this builds class.nextlvl.warrior.title.
        return "class.nextlvl." + networkId + ".title";
    }

    public String getDescriptionKey() {
        return "class.nextlvl." + networkId + ".description";
    }

    public Component getTitle() {
        return Component.m_237115_(getTitleKey());
    }

    public Component getDescription() {
        return Component.m_237115_(getDescriptionKey());
    }

    public static PlayerClassId fromNetwork(String value) {
        // Null, empty or whitespace-only input maps to NONE without searching.
        if (value == null || value.isBlank()) return NONE;
        // Trimming and lower-casing let " Robber " match ROBBER's network id.
        String normalized = value.trim().toLowerCase(Locale.ROOT);
        for (PlayerClassId id : values()) {
            if (id.networkId.equals(normalized)) return id;
        }
        return switch (normalized) {
            case "warrior" -> WARRIOR;
            case "robber" -> ROBBER;
            case "magician" -> MAGICIAN;
            case "none" -> NONE;
            // A string still unmatched is retried as a constant name, and anything unknown yields
            // NONE rather than throwing.
            default -> {
                try {
                    yield PlayerClassId.valueOf(normalized.toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException ignored) {
                    yield NONE;
                }
            }
        };
    }
}
