// Stand-in for Minecraft 1.20.1's Player (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    @Override
    protected double baseValue(Attribute a) {
        return a == Attributes.f_22279_ ? 0.1 : a == Attributes.f_22281_ ? 1 : super.baseValue(a);
    }

    @Override public double getEyeY() { return m_20186_() + 1.62; }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public ItemStack m_21205_() { return inventory.getSelected(); }
    public void setMainHand(ItemStack stack) { inventory.setSelected(stack); }
    @Override protected boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable && !source.bypassesInvulnerability(); }

    /** The ammo a bow would shoot: arrows in a hand first, then in the inventory; creative players always have one. */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof BowItem)) return ItemStack.f_41583_;
        for (ItemStack s : List.of(m_21206_(), m_21205_())) if (s.m_41720_() instanceof ArrowItem) return s;
        for (ItemStack s : inventory.items) if (s.m_41720_() instanceof ArrowItem) return s;
        return m_7500_() ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    /** Throws the stack in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // The includeThrowerName flag is ignored, and the stack leaves with no random spread or
        // pickup delay, unlike Minecraft's.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), getEyeY() - 0.3, m_20189_(), stack);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        m_9236_().m_7967_(item);
        return item;
    }

    /** A melee attack: AttackEntityEvent, then damage by the attack damage attribute. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        // Flat attribute damage here, with none of Minecraft's cooldown scaling, critical hits,
        // enchantment bonus, sweep or knockback.
        float damage = (float) m_21051_(Attributes.f_22281_).getValue();
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (hurt) m_21335_(target);
        return hurt;
    }

    @Override
    protected List<ItemStack> deathDrops() {
        // Drops everything without the keep-inventory game rule check that Minecraft makes.
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < inventory.items.size(); i++) {
            drops.add(inventory.items.get(i));
            inventory.items.set(i, ItemStack.f_41583_);
        }
        drops.add(offHand);
        offHand = ItemStack.f_41583_;
        return drops;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        inventory.tidy();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void save(CompoundTag tag) {
        super.save(tag);
        // Slots go into a compound keyed by slot number; Minecraft writes a list of stacks tagged
        // with a Slot byte and keeps creative mode under abilities rather than a Creative flag.
        CompoundTag inv = new CompoundTag();
        for (int i = 0; i < inventory.items.size(); i++) {
            ItemStack s = inventory.items.get(i);
            if (!s.m_41619_()) inv.m_128365_(Integer.toString(i), s.save());
        }
        tag.m_128365_("Inventory", inv);
        tag.m_128379_("Creative", m_7500_());
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        CompoundTag inv = tag.m_128469_("Inventory");
        for (String key : inv.m_128431_()) inventory.items.set(Integer.parseInt(key), ItemStack.load(inv.m_128469_(key)));
        abilities.setCreative(tag.m_128471_("Creative"));
    }

    @Override
    protected void copyFrom(Entity o) {
        super.copyFrom(o);
        Player p = (Player) o;
        abilities.copyFrom(p.abilities);
        for (int i = 0; i < inventory.items.size(); i++) inventory.items.set(i, p.inventory.items.get(i));
    }
}
