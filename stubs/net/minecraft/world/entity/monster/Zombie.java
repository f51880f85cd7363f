// Stand-in for Minecraft 1.20.1's Zombie (SRG names): the monster the stand-in's runner spawns.
package net.minecraft.world.entity.monster;

import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Gives zombies their own attribute bases, and exactly one rotten flesh on death, where
 * Minecraft's loot table rolls zero to two.
 */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected double baseValue(Attribute a) {
        return a == Attributes.f_22279_ ? 0.23 : a == Attributes.f_22281_ ? 3 : a == Attributes.f_22284_ ? 2 : super.baseValue(a);
    }

    @Override
    protected List<ItemStack> deathDrops() { return List.of(new ItemStack(Items.ROTTEN_FLESH)); }
}
