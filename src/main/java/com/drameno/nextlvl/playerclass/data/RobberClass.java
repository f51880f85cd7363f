/*
 * Defines the Robber player class by pairing PlayerClassId.ROBBER with its GUI card texture, icon
 * texture and accent color. Title and description come from the id, so this class only adds the
 * visual assets. It holds no per-player state, so ModPlayerClasses shares one instance.
 */
package com.drameno.nextlvl.playerclass.data;

import com.drameno.nextlvl.playerclass.api.IPlayerClassDefinition;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RobberClass implements IPlayerClassDefinition {

    /**
     * Built once from the nextlvl namespace and a path, then returned unchanged by every call.
     */
    private static final ResourceLocation CARD_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/cards/robber_card.png");

    private static final ResourceLocation ICON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/class_icons/robber.png");

    @Override
    public PlayerClassId getId() {
        return PlayerClassId.ROBBER;
    }

    @Override
    public Component getTitle() {
        // Taken from the id, so the text here always matches the text the id itself reports.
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
        // As an ARGB value, the leading FF byte makes the color fully opaque and the remaining
        // bytes give the tint.
        return 0xFFD8C58A;
    }
}
