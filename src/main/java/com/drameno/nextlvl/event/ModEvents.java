/*
 * Registers five player capability interfaces with Forge's RegisterCapabilitiesEvent. The same
 * capabilities are read elsewhere, for example IPlayerStats by the fireball's intellect bonus and
 * IClassProgress by the kill XP handler.
 */
package com.drameno.nextlvl.event;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.capability.IPlayerSkills;
import com.drameno.nextlvl.skilltree.capability.IPlayerSkillTree;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers capabilities on the mod event bus.
 */
@Mod.EventBusSubscriber(modid = "nextlvl", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEvents {

    /**
     * The class holds only static handlers, so it is never instantiated.
     */
    private ModEvents() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IPlayerClass.class);
        event.register(IPlayerStats.class);
        event.register(IClassProgress.class);
        event.register(IPlayerSkills.class);
        event.register(IPlayerSkillTree.class);
    }
}
