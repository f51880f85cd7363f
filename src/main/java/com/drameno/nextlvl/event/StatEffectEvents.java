/*
 * Turns a player's stat values, read from the IPlayerStats capability and converted by
 * PlayerStatEffects, into game effects through Forge event handlers. Login, respawn and dimension
 * change each call refreshStatAttributes, which rebuilds the player's speed and max-health
 * modifiers. The attack handler swaps a damage modifier on each melee hit, the hurt handler may
 * cancel incoming damage, and the drops handler adds copies of monster loot. Each handler does
 * nothing when the player has no stats capability.
 */
package com.drameno.nextlvl.event;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.attributes.effect.PlayerStatEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Player stat event handler.
// STR -> add damage on melee attack.
// END -> increase max health.
// AGI -> movement speed and a chance to dodge incoming damage.
// LUC -> extra loot rolls on drops.
@Mod.EventBusSubscriber(modid = "nextlvl")
public class StatEffectEvents {

    /**
     * Only the static handlers are used, and the class-level annotation registers them, so no
     * instance is needed.
     */
    private StatEffectEvents() {}

    /**
     * Fixed UUIDs let each modifier be found and removed before a new one is added, so repeated
     * refreshes or attacks never stack more than one modifier per stat.
     */
    private static final UUID AGILITY_SPEED_UUID = UUID.fromString("d7b1b779-5b73-4a82-9f4d-1c50d0cf1001");

    private static final UUID ENDURANCE_HEALTH_UUID = UUID.fromString("e6b1b779-5b73-4a82-9f4d-1c50d0cf1002");

    private static final UUID STRENGTH_DAMAGE_UUID = UUID.fromString("f5b1b779-5b73-4a82-9f4d-1c50d0cf1003");

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are refreshed, and the pattern match also binds the player for
        // the call.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        refreshStatAttributes(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        refreshStatAttributes(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        refreshStatAttributes(player);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        // Non-living targets return before the modifier is touched, so whatever modifier the last
        // living hit left stays on the attribute.
        if (!(target instanceof LivingEntity living)) return;

        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
            float bonus = PlayerStatEffects.getStrengthDamageBonus(stats.getStrength());
            // The attack reads its damage after this event; a hurt of its own would open the target's invulnerability frames.
            AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
            // The modifier is removed on every attack so the amount always follows the current
            // strength; a bonus of zero or less leaves no modifier at all.
            attackDamage.m_22120_(STRENGTH_DAMAGE_UUID);
            if (bonus > 0) {
                attackDamage.m_22118_(new AttributeModifier(STRENGTH_DAMAGE_UUID, "nextlvl_strength_damage_bonus", bonus, AttributeModifier.Operation.ADDITION));
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
            float dodgeChance = PlayerStatEffects.getAgilityDodgeChance(stats.getAgility());
            // With a zero or negative chance the handler returns before drawing from the level's
            // random source.
            if (dodgeChance <= 0f) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;
            // A draw below dodgeChance cancels the whole hurt event, so none of that hit's damage
            // is applied; for example, with a chance of 0.15, a draw of 0.1 dodges and 0.2 does
            // not.
            if (serverLevel.f_46441_.m_188501_() < dodgeChance) {
                event.setCanceled(true);
            }
        });
    }

    // Duplicates the drops of monsters killed by a player, once per luck bonus roll.
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Monster)) return;
        // Only kills whose m_7639_ source is a server player earn bonus loot; other monster deaths
        // keep their normal drops.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
            int rolls = PlayerStatEffects.getLuckBonusLootRolls(stats.getLuck());
            if (rolls <= 0) return;

            // The loop adds to the live drop list, so it works from a snapshot; otherwise added
            // copies would be copied again. Two drops with three rolls add six items, for eight in
            // total.
            List<ItemEntity> original = new ArrayList<>(event.getDrops());
            if (original.isEmpty()) return;

            ServerLevel level = (ServerLevel) player.m_9236_();
            for (int i = 0; i < rolls; i++) {
                for (ItemEntity drop : original) {
                    // Stacks for which m_41619_ is true are skipped rather than copied.
                    if (drop.m_32055_().m_41619_()) continue;
                    // Each extra item is spawned at the dead entity's coordinates, not at the
                    // original drop's position.
                    ItemEntity bonus = new ItemEntity(
                        level,
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        drop.m_32055_().m_41777_()
                    );
                    event.getDrops().add(bonus);
                }
            }
        });
    }

    /**
     * Public so stat changes elsewhere can reapply bonuses. For example, a speed ratio of 0.1
     * under MULTIPLY_TOTAL scales total speed by 1.1, and a health bonus of 4 is added as a flat
     * amount.
     */
    public static void refreshStatAttributes(ServerPlayer player) {
        player.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats -> {
            double speedBonusRatio = PlayerStatEffects.getAgilitySpeedBonus(stats.getAgility());
            double healthBonus = PlayerStatEffects.getEnduranceHealthBonus(stats.getEndurance());

            AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
            // A null instance skips that attribute, and the max-health block below still runs.
            if (speed != null) {
                AttributeModifier existing = speed.m_22111_(AGILITY_SPEED_UUID);
                if (existing != null) {
                    speed.m_22130_(existing);
                }
                if (speedBonusRatio > 0D) {
                    speed.m_22125_(new AttributeModifier(
                        AGILITY_SPEED_UUID,
                        "nextlvl_agility_speed_bonus",
                        speedBonusRatio,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                    ));
                }
            }

            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
            if (maxHealth != null) {
                AttributeModifier existing = maxHealth.m_22111_(ENDURANCE_HEALTH_UUID);
                if (existing != null) {
                    maxHealth.m_22130_(existing);
                }
                if (healthBonus > 0D) {
                    maxHealth.m_22125_(new AttributeModifier(
                        ENDURANCE_HEALTH_UUID,
                        "nextlvl_endurance_health_bonus",
                        healthBonus,
                        AttributeModifier.Operation.ADDITION
                    ));
                }
            }

            // After the modifiers change, a value from m_21223_ above the recomputed cap is set
            // down to it; for example, 24 with a cap of 20 becomes 20.
            float cappedMaxHealth = player.m_21233_();
            if (player.m_21223_() > cappedMaxHealth) {
                player.m_21153_(cappedMaxHealth);
            }
        });
    }
}
