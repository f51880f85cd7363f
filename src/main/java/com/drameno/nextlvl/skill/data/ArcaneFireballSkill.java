/*
 * Defines the arcane fireball skill. The cooldown and projectile speed are read from
 * SkillEffectSettings on every call, so changed settings take effect without rebuilding the
 * definition. When used, the skill launches an ArcaneFireballProjectile from the player, adds it
 * to the player's level and plays a sound at the player's position.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.entity.projectile.ArcaneFireballProjectile;
import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class ArcaneFireballSkill implements ISkillDefinition {
    @Override
    public SkillId getId() {
        return SkillId.ARCANE_FIREBALL;
    }

    @Override
    public Component getName() {
        return Component.m_237115_("skill.nextlvl.arcane_fireball");
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("skill.nextlvl.arcane_fireball.desc");
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/arcane_fireball.png");
    }

    @Override
    public int getCooldownTicks() {
        return SkillEffectSettings.getArcaneFireball().cooldownTicks;
    }

    @Override
    public boolean canUse(ServerPlayer player) {
        // A non-null player passing m_6084_ is the only requirement; there is no health cost and
        // no learned-level check, unlike the dagger throw.
        return player != null && player.m_6084_();
    }

    @Override
    public void use(ServerPlayer player) {
        // use repeats the canUse guard, so a direct call with a null player, or with one failing
        // m_6084_, does nothing.
        if (player == null || !player.m_6084_()) return;

        SkillEffectSettings.ArcaneFireballSettings settings = SkillEffectSettings.getArcaneFireball();

        ArcaneFireballProjectile projectile = new ArcaneFireballProjectile(player.m_9236_(), player);
        // settings.projectileSpeed is a double narrowed to float for this call; the two 0.0f
        // arguments fix the remaining launch parameters.
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, (float) settings.projectileSpeed, 0.0f);
        player.m_9236_().m_7967_(projectile);

        // The sound is played only after the projectile has been added, at the caster's
        // coordinates, under the PLAYERS category.
        player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11705_,
                SoundSource.PLAYERS,
                0.75F,
                1.15F
        );
    }
}
