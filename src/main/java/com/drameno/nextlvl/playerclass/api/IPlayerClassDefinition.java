/*
 * Describes a player class for display: its id, title and description text, card and icon
 * textures, and an int accent colour.
 */
package com.drameno.nextlvl.playerclass.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface IPlayerClassDefinition {
    PlayerClassId getId();
    Component getTitle();
    Component getDescription();
    ResourceLocation getCardTexture();
    ResourceLocation getIconTexture();
    int getAccentColor();
}
