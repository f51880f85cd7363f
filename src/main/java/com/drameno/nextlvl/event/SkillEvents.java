/*
 * Connects Forge game events to the skill classes for the server side of play. Archery runs in
 * three steps: onArrowLoose hands the bow and ammo to ExperiencedArcherPassive, onEntityJoinLevel
 * checks consumePendingNoPickup for each player-shot arrow and queues a refund, and onPlayerTick
 * calls processPendingRefunds. Shadow Step is enforced from both directions: target changes
 * towards an active player are cancelled, and that player's melee attacks or damage end the state.
 * The per-tick handlers drive bleeding, double jump, cooldowns and the timed skills, and they sync
 * state to the client every 20 ticks.
 */
package com.drameno.nextlvl.event;

import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skill.data.BerserkSkill;
import com.drameno.nextlvl.skill.data.BleedingPassive;
import com.drameno.nextlvl.skill.data.DoubleJumpPassive;
import com.drameno.nextlvl.skill.data.DoubleShotSkill;
import com.drameno.nextlvl.skill.data.ExperiencedArcherPassive;
import com.drameno.nextlvl.skill.data.ShadowDashSkill;
import com.drameno.nextlvl.skill.data.ShadowStepSkill;
import com.drameno.nextlvl.skill.sync.SkillSync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Server-side skill event handler.
// Routes game events to each skill's logic based on capability data.
@Mod.EventBusSubscriber(modid = "nextlvl")
public class SkillEvents {

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        // Each handler except onPlayerLogout returns early when the level's m_5776_ is true, so
        // skill logic runs on one side only.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack weapon = event.getBow();
        if (weapon.m_41619_() || !(weapon.m_41720_() instanceof BowItem)) return;
        if (!event.hasAmmo()) return;
        // A shot gets no preservation roll when BowItem.m_40661_ turns the charge into a value
        // under 0.1. For example, a value of 0.05 returns here.
        if (BowItem.m_40661_(event.getCharge()) < 0.1f) return;

        // The ammo is looked up from the player for this bow, and an empty stack means there is
        // nothing to preserve.
        ItemStack ammo = player.m_6298_(weapon);
        if (ammo.m_41619_()) return;

        ExperiencedArcherPassive.tryPreserveArrow(player, weapon, ammo);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        // Only arrows whose m_19749_ is a ServerPlayer are considered, because the pending flag is
        // stored per player.
        if (!(arrow.m_19749_() instanceof ServerPlayer player)) return;

        // consumePendingNoPickup is called once for each arriving arrow. When it returns true, the
        // arrow cannot be picked up and a refund is queued, which processPendingRefunds handles on
        // a later END tick.
        if (ExperiencedArcherPassive.consumePendingNoPickup(player)) {
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            ExperiencedArcherPassive.queueRefund(player);
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.m_9236_().m_5776_()) return;
        if (!(event.getNewTarget() instanceof ServerPlayer player)) return;
        if (!ShadowStepSkill.isActive(player)) return;

        // Keep mobs from locking on during the hidden state.
        event.setNewTarget(null);
        // Nulling the event target alone would leave the mob's own target fields, path and the two
        // brain memories below in place, so the mob could keep chasing the player.
        mob.m_6710_(null);
        mob.m_6703_(null);
        mob.m_21335_(null);
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        mob.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        // Neutral mobs also get m_21662_ called, which covers state that the fields above do not.
        if (mob instanceof NeutralMob neutralMob) {
            neutralMob.m_21662_();
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        // Hitting oneself does not count as an attack, so it leaves Shadow Step active.
        if (target == player) return;

        breakShadowStep(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // This catches damage from any source whose m_7639_ is the player, not only melee, so
        // ranged hits also end Shadow Step.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        LivingEntity victim = event.getEntity();
        if (victim == player) return;

        breakShadowStep(player);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (e == null || e.m_9236_().m_5776_()) return;
        BleedingPassive.tick(e);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both the START and END phases. Keeping only END means each
        // skill advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        ExperiencedArcherPassive.processPendingRefunds(player);

        DoubleJumpPassive.tick(player);

        // Refunds and double jump run even without the capability. Cooldowns and the timed skills
        // run only when it is present.
        player.getCapability(PlayerSkillsProvider.PLAYER_SKILLS).ifPresent(data -> {
            data.tickCooldowns();
            BerserkSkill.tick(player);
            ShadowStepSkill.tick(player);
            ShadowDashSkill.tick(player);
            DoubleShotSkill.tick(player);
            // Sync skill state every second (20 ticks).
            if (player.f_19797_ % 20 == 0) {
                // With f_19797_ at 20 or 40 a sync is sent, while at 21 none is sent.
                SkillSync.sync(player);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // clearPending accepts any player entity, while clearState only runs for a ServerPlayer.
        DoubleShotSkill.clearPending(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) {
            DoubleJumpPassive.clearState(player);
        }
    }

    private static void breakShadowStep(ServerPlayer player) {
        if (!ShadowStepSkill.isActive(player)) return;
        ShadowStepSkill.clear(player);
    }
}
