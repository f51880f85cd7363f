// Stand-in for Minecraft 1.20.1's Inventory (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    /** Adds the stack (merging into stacks of the same item first); its count drops by what fitted. */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && slot.m_41619_()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(i, stack.split(moved));
                }
            }
        }
        return stack.m_41619_();
    }

    public ItemStack getSelected() { return items.get(0); }
    public void setSelected(ItemStack stack) { items.set(0, stack); }

    /** Removes emptied stacks. */
    public void tidy() { items.replaceAll(s -> s.m_41619_() ? ItemStack.f_41583_ : s); }
}
