/*
 * Grants one extra mid-air jump to players whose skill tree has a nonzero level in
 * SkillTreeNodeId.ROBBER_DOUBLE_JUMP. canUse decides whether the jump is allowed, and tryUse
 * applies it and records the player's UUID in a static set. tick removes that UUID once the player
 * is in a re-arm state, so tick must run every server tick or the jump never comes back.
 * clearState drops the mark directly.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

public final class DoubleJumpPassive {
   /**
    * Shared by every player and world. A UUID in this set means the extra jump is spent until tick
    * or clearState removes it.
    */
   private static final Set<UUID> USED_THIS_AIR = ConcurrentHashMap.newKeySet();
   private static final double BASE_JUMP_VELOCITY = 0.42D;

   private DoubleJumpPassive() {
   }

   public static void tick(ServerPlayer player) {
      if (player != null) {
         // Any grounded, swimming, climbing, riding, flying or gliding state re-arms the extra jump
         if (player.m_20096_() || player.m_20069_() || player.m_20077_() || player.m_6147_() || player.m_20159_() || player.m_150110_().f_35935_ || player.m_21255_()) {
            USED_THIS_AIR.remove(player.m_20148_());
         }

      }
   }

   public static void clearState(ServerPlayer player) {
      if (player != null) {
         USED_THIS_AIR.remove(player.m_20148_());
      }
   }

   public static boolean tryUse(ServerPlayer player) {
      if (!canUse(player)) {
         return false;
      } else {
         // The player is marked before the motion changes, so a repeat call in the same airtime
         // fails canUse's contains check.
         USED_THIS_AIR.add(player.m_20148_());
         double jumpVelocity = getJumpVelocity(player);
         Vec3 movement = player.m_20184_();
         // Keeps the first and third motion components and replaces only the second with the jump
         // velocity.
         player.m_20334_(movement.f_82479_, jumpVelocity, movement.f_82481_);
         player.f_19812_ = true;
         player.f_19864_ = true;
         player.f_19789_ = 0.0F;
         player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
         return true;
      }
   }

   public static boolean canUse(ServerPlayer player) {
      if (player != null && player.m_6084_()) {
         // The first clause also passes while m_20096_ is true if the second motion component is
         // above 0.05. The remaining checks mirror tick's re-arm tests, so any state that re-arms
         // the jump also blocks it.
         if ((!player.m_20096_() || player.m_20184_().f_82480_ > 0.05D) && !player.m_20069_() && !player.m_20077_() && !player.m_6147_()) {
            if (!player.m_20159_() && !player.m_150110_().f_35935_ && !player.m_21255_()) {
               if (USED_THIS_AIR.contains(player.m_20148_())) {
                  return false;
               } else {
                  return getLearnedLevel(player) > 0;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public static int getLearnedLevel(ServerPlayer player) {
      if (player == null) {
         return 0;
      } else {
         var tree = player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).orElse(null);
         return tree == null ? 0 : tree.getNodeLevel(SkillTreeNodeId.ROBBER_DOUBLE_JUMP);
      }
   }

   private static double getJumpVelocity(ServerPlayer player) {
      double jumpVelocity = BASE_JUMP_VELOCITY;
      MobEffectInstance jumpBoost = player.m_21124_(MobEffects.f_19603_);
      if (jumpBoost != null) {
         // Adds 0.1 per (m_19564_() + 1): with m_19564_() returning 1, the velocity is 0.42 + 0.2
         // = 0.62.
         jumpVelocity += 0.1D * (jumpBoost.m_19564_() + 1);
      }

      return jumpVelocity;
   }
}
