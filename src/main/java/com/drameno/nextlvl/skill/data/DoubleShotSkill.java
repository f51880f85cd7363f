/*
 * Defines a bow skill that fires one arrow at once and a second after a configured delay. use
 * fires the first arrow from the held bow. It then queues the second in PENDING_SECOND_SHOTS,
 * storing the aim and the bow's enchantment levels as they were at that moment. tick must be
 * called per player each server tick to count the delay down, fire, and drop the entry. The
 * cooldown and delay are read from SkillEffectSettings on every call rather than cached.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class DoubleShotSkill implements ISkillDefinition {
   private static final float FULL_DRAW_SPEED = 3.0F;
   private static final float ARROW_INACCURACY = 0.0F;
   private static final int ARROW_FIRE_SECONDS = 100;
   /**
    * Holds at most one queued shot per player UUID, and a new use replaces any unfired entry.
    * Entries leave only through clearPending: after firing, when tick finds the player not alive,
    * or when called from outside.
    */
   private static final Map<UUID, PendingShot> PENDING_SECOND_SHOTS = new ConcurrentHashMap<>();

   @Override
   public SkillId getId() {
      return SkillId.DOUBLE_SHOT;
   }

   @Override
   public Component getName() {
      return Component.m_237115_("skill.nextlvl.double_shot");
   }

   @Override
   public Component getDescription() {
      // The cooldown is shown in seconds through formatSeconds, so the text follows the current
      // setting.
      return Component.m_237110_("skill.nextlvl.double_shot.desc", formatSeconds(SkillEffectSettings.getDoubleShot().cooldownTicks));
   }

   @Override
   public ResourceLocation getIcon() {
      return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/double_shot.png");
   }

   @Override
   public int getCooldownTicks() {
      return SkillEffectSettings.getDoubleShot().cooldownTicks;
   }

   @Override
   public boolean canUseClient(Player player) {
      // Skips the learned-level test that canUse performs, so a true result here can still be
      // refused on the server.
      return player != null && player.m_6084_() && hasBowInHands(player);
   }

   @Override
   public boolean canUse(ServerPlayer player) {
      return player != null && player.m_6084_() && getLearnedLevel(player) > 0 && hasBowInHands(player);
   }

   @Override
   public void use(ServerPlayer player) {
      if (player != null && player.m_6084_()) {
         ItemStack bowStack = getHeldBow(player);
         if (!bowStack.m_41619_()) {
            // Both shots use the angles read here, so the second keeps the first's direction even
            // if the player turns during the delay. The sound pitch is 1.0 here and 1.15 for the
            // queued shot.
            fireArrow(player, bowStack, player.m_146909_(), player.m_146908_(), 1.0F);
            queueSecondShot(player, bowStack, player.m_146909_(), player.m_146908_());
         }
      }
   }

   public static void tick(ServerPlayer player) {
      if (player != null) {
         PendingShot pending = PENDING_SECOND_SHOTS.get(player.m_20148_());
         if (pending != null) {
            if (!player.m_6084_()) {
               clearPending(player);
            } else if (pending.delayTicks > 0) {
               pending.delayTicks--;
            } else {
               // Uses the enchantment levels captured at queue time, so swapping or dropping the
               // bow during the delay does not change the second arrow.
               fireArrow(player, pending.pitch, pending.yaw, pending.powerLevel, pending.punchLevel, pending.flame, 1.15F);
               clearPending(player);
            }
         }
      }
   }

   public static void clearPending(Player player) {
      if (player != null) {
         PENDING_SECOND_SHOTS.remove(player.m_20148_());
      }
   }

   public static int getLearnedLevel(ServerPlayer player) {
      if (player == null) {
         return 0;
      } else {
         ISkillTreeNode node = ModSkillTreeNodes.getNodeForSkill(SkillId.DOUBLE_SHOT);
         if (node == null) {
            return 0;
         } else {
            // A one-element array is used because the lambda cannot assign a local. It stays 0
            // when the capability is absent.
            final int[] level = new int[]{0};
            player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(tree -> level[0] = tree.getNodeLevel(node.getId()));
            return level[0];
         }
      }
   }

   private static void queueSecondShot(ServerPlayer player, ItemStack bowStack, float pitch, float yaw) {
      SkillEffectSettings.DoubleShotSettings settings = SkillEffectSettings.getDoubleShot();
      // Negative configured delays are clamped to 0, which fires on the first tick call after use.
      PENDING_SECOND_SHOTS.put(player.m_20148_(), new PendingShot(Math.max(0, settings.secondShotDelayTicks), pitch, yaw, EnchantmentHelper.m_44843_(Enchantments.f_44988_, bowStack), EnchantmentHelper.m_44843_(Enchantments.f_44989_, bowStack), EnchantmentHelper.m_44843_(Enchantments.f_44990_, bowStack) > 0));
   }

   private static boolean hasBowInHands(Player player) {
      return !getHeldBow(player).m_41619_();
   }

   private static ItemStack getHeldBow(Player player) {
      ItemStack mainHand = player.m_21205_();
      // The main hand is checked first, so it wins when both hands hold a bow.
      if (!mainHand.m_41619_() && mainHand.m_41720_() instanceof BowItem) {
         return mainHand;
      } else {
         ItemStack offHand = player.m_21206_();
         return !offHand.m_41619_() && offHand.m_41720_() instanceof BowItem ? offHand : ItemStack.f_41583_;
      }
   }

   private static void fireArrow(ServerPlayer player, ItemStack bowStack, float pitch, float yaw, float soundPitch) {
      int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bowStack);
      int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bowStack);
      boolean flame = EnchantmentHelper.m_44843_(Enchantments.f_44990_, bowStack) > 0;
      fireArrow(player, pitch, yaw, powerLevel, punchLevel, flame, soundPitch);
   }

   private static void fireArrow(ServerPlayer player, float pitch, float yaw, int powerLevel, int punchLevel, boolean flame, float soundPitch) {
      ArrowItem arrowItem = (ArrowItem)Items.f_42412_;
      // The arrow is built from a fresh stack, not from the player's inventory, so nothing here
      // removes ammunition.
      AbstractArrow arrow = arrowItem.m_6394_(player.m_9236_(), new ItemStack(Items.f_42412_), player);
      // customArrow lets the held bow's item adjust the arrow. getHeldBowFallback supplies a stack
      // when no bow is held by the time a queued shot fires.
      arrow = ((BowItem)getHeldBowFallback(player).m_41720_()).customArrow(arrow);
      arrow.m_5602_(player);
      arrow.m_37251_(player, pitch, yaw, 0.0F, FULL_DRAW_SPEED, ARROW_INACCURACY);
      arrow.m_36762_(true);
      if (powerLevel > 0) {
         // Adds 0.5 per powerLevel plus 0.5 to m_36789_(), so level 3 adds 2.0.
         arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
      }

      if (punchLevel > 0) {
         arrow.m_36735_(punchLevel);
      }

      if (flame) {
         arrow.m_20254_(ARROW_FIRE_SECONDS);
      }

      // Pickup is disallowed so these arrows, which cost no inventory item, cannot be collected.
      arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
      player.m_9236_().m_7967_(arrow);
      player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, soundPitch);
   }

   private static ItemStack getHeldBowFallback(Player player) {
      ItemStack bow = getHeldBow(player);
      // When neither hand holds a bow, returns a new stack of Items.f_42411_ instead of the empty
      // result.
      return bow.m_41619_() ? new ItemStack(Items.f_42411_) : bow;
   }

   private static String formatSeconds(int ticks) {
      double seconds = ticks / 20.0D;
      // Whole seconds print without a decimal: 100 ticks is 5.0, giving "5". Other values keep one
      // decimal: 30 ticks gives "1.5" and 25 ticks gives 1.25, rounded to "1.3". Locale.ROOT fixes
      // the separator as a dot.
      return Math.abs(seconds - Math.rint(seconds)) < 0.001D ? Long.toString(Math.round(seconds)) : String.format(Locale.ROOT, "%.1f", seconds);
   }

   private static final class PendingShot {
      /**
       * The only mutable field, decremented by tick. The other fields are fixed when the shot is
       * queued.
       */
      private int delayTicks;
      private final float pitch;
      private final float yaw;
      private final int powerLevel;
      private final int punchLevel;
      private final boolean flame;

      private PendingShot(int delayTicks, float pitch, float yaw, int powerLevel, int punchLevel, boolean flame) {
         this.delayTicks = delayTicks;
         this.pitch = pitch;
         this.yaw = yaw;
         this.powerLevel = powerLevel;
         this.punchLevel = punchLevel;
         this.flame = flame;
      }
   }
}
