// Stand-in for Minecraft 1.20.1's ItemStack (SRG names); only what NextLVL calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int getCount() { return m_41619_() ? 0 : count; }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }

    public ItemStack split(int n) {
        ItemStack part = m_41777_();
        part.count = Math.min(n, count);
        count -= part.count;
        return part;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void enchant(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    /**
     * Only id and Count are written; Minecraft also saves the stack's tag holding its
     * enchantments, so enchantments do not survive save and load here.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", Items.nameOf(m_41720_()));
        tag.m_128405_("Count", getCount());
        return tag;
    }

    public static ItemStack load(CompoundTag tag) {
        Item item = Items.byName(tag.m_128461_("id"));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
