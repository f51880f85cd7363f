// Stand-in for Minecraft 1.20.1's ServerPlayer (SRG names); only what NextLVL calls, plus the runner's player actions.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        setPos(0.5, Level.FLOOR, 0.5);
    }

    public MinecraftServer getServer() { return server; }

    /** An operator's command source (permission level 2), as in singleplayer with cheats. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, (ServerLevel) m_9236_(), 2, m_36316_().getName());
    }

    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }

    public void setGameMode(boolean creative) { m_150110_().setCreative(creative); }

    /** Puts count items of the id in the inventory (what does not fit is dropped); false for an unknown id. */
    public boolean give(String id, int count) {
        Item item = Items.byName(id);
        if (item == null) return false;
        ItemStack stack = new ItemStack(item, count);
        if (!m_150109_().m_36054_(stack)) m_36176_(stack, false);
        return true;
    }

    /** Takes the item of the id into the main hand: a stack of it from the inventory, else a new one (the old stack moves over). */
    public boolean hold(String id) {
        Item item = Items.byName(id);
        if (item == null) return false;
        List<ItemStack> items = m_150109_().items;
        ItemStack old = m_21205_();
        if (old.m_150930_(item)) return true;
        int slot = 1;
        while (slot < items.size() && !items.get(slot).m_150930_(item)) slot++;
        setMainHand(slot < items.size() ? items.set(slot, ItemStack.f_41583_) : new ItemStack(item));
        if (!old.m_41619_() && !m_150109_().m_36054_(old)) m_36176_(old, false);
        return true;
    }

    /** Melee-attacks the entity with that id; false when there is none or the attack did no harm. */
    public boolean attackEntity(int id) {
        Entity target = m_9236_().getEntity(id);
        return target != null && target != this && attack(target);
    }

    /** The nearest living monster hits the player for the amount (a generic source when there is none). */
    public boolean hurtByNearestMonster(float amount) {
        Monster nearest = m_9236_().m_6443_(Monster.class, m_20191_().m_82400_(128), Entity::m_6084_).stream()
                .min(Comparator.comparingDouble(m -> m.m_20280_(this))).orElse(null);
        return m_6469_(nearest != null ? m_269291_().mobAttack(nearest) : m_269291_().generic(), amount);
    }

    /** Looses the bow in the main hand after drawing it drawTicks ticks: ArrowLooseEvent, ammo taken, arrow spawned. */
    public boolean shootBow(int drawTicks) {
        ItemStack bow = m_21205_();
        if (!(bow.m_41720_() instanceof BowItem bowItem)) return false;
        ItemStack ammo = m_6298_(bow);
        boolean infinite = m_7500_() || EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
        ArrowLooseEvent event = new ArrowLooseEvent(this, bow, drawTicks, !ammo.m_41619_() || infinite);
        if (MinecraftForge.EVENT_BUS.post(event) || (ammo.m_41619_() && !infinite)) return false;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = BowItem.m_40661_(event.getCharge());
        if (power < 0.1F) return false;
        boolean free = m_7500_() || (infinite && ammo.m_150930_(Items.f_42412_));
        ArrowItem arrowItem = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
        AbstractArrow arrow = bowItem.customArrow(arrowItem.m_6394_(m_9236_(), ammo, this));
        arrow.m_37251_(this, m_146909_(), m_146908_(), 0.0F, power * 3.0F, 1.0F);
        if (power == 1.0F) arrow.m_36762_(true);
        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
        if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow);
        if (punch > 0) arrow.m_36735_(punch);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, bow) > 0) arrow.m_20254_(100);
        if (free) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        m_9236_().m_7967_(arrow);
        if (!free) ammo.shrink(1);
        m_150109_().tidy();
        return true;
    }

    /** Places the block at pos as the player facing that way would: placement state, then setPlacedBy. */
    public boolean placeBlock(String id, BlockPos pos, Direction facing) {
        Block block = Blocks.byName(id);
        if (block == null || !m_9236_().m_8055_(pos).m_247087_()) return false;
        BlockState state = block.m_5573_(new BlockPlaceContext(m_9236_(), pos, facing));
        if (state == null) return false;
        ItemStack stack = new ItemStack(block);
        m_9236_().m_7731_(pos, state, 11);
        block.m_6402_(m_9236_(), pos, state, this, stack);
        ItemStack held = m_21205_();
        if (!m_7500_() && held.m_41720_() == stack.m_41720_()) {
            held.shrink(1);
            m_150109_().tidy();
        }
        return true;
    }

    /** Breaks the block at pos: playerWillDestroy, removal, then its drops (none in creative). */
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        Block block = state.getBlock();
        if (block == Blocks.f_50016_) return false;
        block.m_5707_(level, pos, state, this);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (!m_7500_()) for (ItemStack drop : block.getDrops(state)) Block.m_49840_(level, pos, drop);
        return true;
    }
}
