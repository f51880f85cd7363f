/*
 * Describes a skill: its SkillId, display text, icon, cooldown, and separate client and server
 * checks before use. The defaults chain down to simpler overloads. An implementation that supplies
 * only getDescription() therefore shows the same text for every player, also as a one-line
 * active-effect list. canUseClient defaults to true, so unless it is overridden only the
 * server-side canUse refuses.
 */
package com.drameno.nextlvl.skill.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface ISkillDefinition {

    SkillId getId();

    Component getName();

    Component getDescription();

    /**
     * Per-player overload that falls back to the shared text unless overridden.
     */
    default Component getDescription(Player player) {
        return getDescription();
    }

    default List<Component> getActiveEffectDescriptionLines() {
        return List.of(getDescription());
    }

    default List<Component> getActiveEffectDescriptionLines(Player player) {
        return getActiveEffectDescriptionLines();
    }

    ResourceLocation getIcon();

    int getCooldownTicks();

    /**
     * By default a skill has no active effect and reports 0 remaining ticks.
     */
    default boolean isActiveEffect(ServerPlayer player) {
        return false;
    }

    default int getActiveEffectRemainingTicks(ServerPlayer player) {
        return 0;
    }

    default boolean canUseClient(Player player) {
        return true;
    }

    boolean canUse(ServerPlayer player);

    void use(ServerPlayer player);
}
