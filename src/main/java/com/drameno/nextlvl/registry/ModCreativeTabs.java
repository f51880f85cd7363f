/*
 * Registers one creative tab in the "nextlvl" namespace whose icon and contents are taken from
 * ModItems. Both lambdas call get() only when the tab is built or shown, after the item registry
 * has been filled. The tab therefore relies on ModItems being registered on the same bus.
 */
package com.drameno.nextlvl.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "nextlvl");

    public static final RegistryObject<CreativeModeTab> NEXTLVL_TAB =
            CREATIVE_MODE_TABS.register("nextlvl_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.nextlvl_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.ALTAR.get()))
                    .m_257501_((parameters, output) -> {
                        // Only the altar and quest board items are passed to the output, in this
                        // order; the two projectile items in ModItems are not listed.
                        output.m_246326_(ModItems.ALTAR.get());
                        output.m_246326_(ModItems.QUEST_BOARD.get());
                    })
                    .m_257652_());

    /**
     * Without this call on the mod event bus, the tab is never registered.
     */
    public static void register(IEventBus bus) {
        CREATIVE_MODE_TABS.register(bus);
    }
}
