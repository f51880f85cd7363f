/*
 * Registers the mod's items under "nextlvl": two block items wrapping the ModBlocks blocks, and
 * two plain items with default properties named after the projectiles. The block item suppliers
 * call ModBlocks get(). That works because Forge fills the block registry before the item
 * registry, so ModBlocks must be registered on the same bus.
 */
package com.drameno.nextlvl.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "nextlvl");

    /**
     * Reusing the path "altar" pairs the item id with its block as "nextlvl:altar".
     */
    public static final RegistryObject<Item> ALTAR = ITEMS.register("altar",
            () -> new BlockItem(ModBlocks.ALTAR.get(), new Item.Properties()));

    public static final RegistryObject<Item> QUEST_BOARD = ITEMS.register("quest_board",
            () -> new BlockItem(ModBlocks.QUEST_BOARD.get(), new Item.Properties()));

    /**
     * These are plain Item instances; nothing in this class links them to the entity types in
     * ModEntities.
     */
    public static final RegistryObject<Item> ARCANE_FIREBALL_PROJECTILE = ITEMS.register(
            "arcane_fireball_projectile",
            () -> new Item(new Item.Properties())
    );

    public static final RegistryObject<Item> DAGGER_THROW_PROJECTILE = ITEMS.register(
            "dagger_throw_projectile",
            () -> new Item(new Item.Properties())
    );

    /**
     * If ITEMS is not attached to the mod event bus, every handle here stays empty.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
