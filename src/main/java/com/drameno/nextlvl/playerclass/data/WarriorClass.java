/*
 * Defines the Warrior player class: PlayerClassId.WARRIOR plus its card texture, icon texture and
 * accent color for the GUI. The title and description are read from the id and not stored here.
 * The instance has no mutable state and can be shared by all callers.
 */
package com.drameno.nextlvl.playerclass.data;

import com.drameno.nextlvl.playerclass.api.IPlayerClassDefinition;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class WarriorClass implements IPlayerClassDefinition {

    /**
     * Static constants, so every call returns the same location object.
     */
    private static final ResourceLocation CARD_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/cards/warrior_card.png");

    private static final ResourceLocation ICON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/class_icons/warrior.png");

    @Override
    public PlayerClassId getId() {
        return PlayerClassId.WARRIOR;
    }

    @Override
    public Component getTitle() {
        // Delegates to the id, so the definition and the id cannot disagree on the class name.
        return getId().getTitle();
    }

    @Override
    public Component getDescription() {
        return getId().getDescription();
    }

    @Override
    public ResourceLocation getCardTexture() {
        return CARD_TEXTURE;
    }

    @Override
    public ResourceLocation getIconTexture() {
        return ICON_TEXTURE;
    }

    @Override
    public int getAccentColor() {
        // ARGB with full alpha in the top byte; slightly different from the Robber's tint.
        return 0xFFE3C07A;
    }
}
