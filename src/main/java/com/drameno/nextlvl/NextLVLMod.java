/*
 * Sets up the mod's entry point: a networking channel keyed to this mod's namespace, and a
 * constructor that hooks the block, item, entity and creative-tab registries onto the mod event
 * bus and then binds each packet class to a numeric id on that channel. Every packet type is wired
 * with its own encode, decode and handle methods, so the channel can turn an object into bytes,
 * rebuild it on the other side and dispatch it. The channel is a static field, so it exists before
 * the constructor adds messages to it.
 */
package com.drameno.nextlvl;

import com.drameno.nextlvl.network.packet.AssignSkillToSlotPacket;
import com.drameno.nextlvl.network.packet.ClearSkillSlotPacket;
import com.drameno.nextlvl.network.packet.OpenClassSelectionPacket;
import com.drameno.nextlvl.network.packet.SelectPlayerClassPacket;
import com.drameno.nextlvl.network.packet.SyncActiveSkillEffectsPacket;
import com.drameno.nextlvl.network.packet.SyncClassProgressPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerClassPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerSkillsPacket;
import com.drameno.nextlvl.network.packet.SyncPlayerStatsPacket;
import com.drameno.nextlvl.network.packet.SyncShadowStepVisualPacket;
import com.drameno.nextlvl.network.packet.UpgradeStatPacket;
import com.drameno.nextlvl.network.packet.UseDoubleJumpPacket;
import com.drameno.nextlvl.network.packet.UseSkillPacket;
import com.drameno.nextlvl.registry.ModBlocks;
import com.drameno.nextlvl.registry.ModCreativeTabs;
import com.drameno.nextlvl.registry.ModEntities;
import com.drameno.nextlvl.registry.ModItems;
import com.drameno.nextlvl.skilltree.network.SyncSkillTreePacket;
import com.drameno.nextlvl.skilltree.network.UpgradeSkillNodePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod loader finds this class through the annotation's MOD_ID value and instantiates it, which
 * runs all of the registration below.
 */
@Mod(NextLVLMod.MOD_ID)
public class NextLVLMod {
    /**
     * Namespace shared by the annotation and the channel's resource location, so changing it also
     * renames the channel.
     */
    public static final String MOD_ID = "nextlvl";

    /**
     * Version string exchanged when peers connect; both acceptance checks compare against it by
     * exact string equality, so a peer reporting any other value is rejected.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * After the channel name come the version supplier and the client-side and server-side
     * acceptance predicates; both predicates are the same equals check, so client and server must
     * carry the same PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public NextLVLMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each registry class is handed the mod event bus here in the constructor, so it is
        // attached while the mod is still loading.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Ids are assigned by position through the post-increment: SelectPlayerClassPacket gets 0,
        // UpgradeStatPacket gets 1, and so on up to UseDoubleJumpPacket at 14. Both sides run this
        // same sequence, so inserting, removing or reordering a call shifts every later id, and
        // peers built with different orders would misread each other's packets.
        int packetId = 0;
        // Each call binds a class to its encoder, decoder and handler; the handler runs when the
        // packet arrives, and decode has to read fields back in the same order encode wrote them.
        CHANNEL.registerMessage(
                packetId++,
                SelectPlayerClassPacket.class,
                SelectPlayerClassPacket::encode,
                SelectPlayerClassPacket::decode,
                SelectPlayerClassPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                UpgradeStatPacket.class,
                UpgradeStatPacket::encode,
                UpgradeStatPacket::decode,
                UpgradeStatPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                AssignSkillToSlotPacket.class,
                AssignSkillToSlotPacket::encode,
                AssignSkillToSlotPacket::decode,
                AssignSkillToSlotPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                UseSkillPacket.class,
                UseSkillPacket::encode,
                UseSkillPacket::decode,
                UseSkillPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncPlayerSkillsPacket.class,
                SyncPlayerSkillsPacket::encode,
                SyncPlayerSkillsPacket::decode,
                SyncPlayerSkillsPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncActiveSkillEffectsPacket.class,
                SyncActiveSkillEffectsPacket::encode,
                SyncActiveSkillEffectsPacket::decode,
                SyncActiveSkillEffectsPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                OpenClassSelectionPacket.class,
                OpenClassSelectionPacket::encode,
                OpenClassSelectionPacket::decode,
                OpenClassSelectionPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncPlayerClassPacket.class,
                SyncPlayerClassPacket::encode,
                SyncPlayerClassPacket::decode,
                SyncPlayerClassPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncPlayerStatsPacket.class,
                SyncPlayerStatsPacket::encode,
                SyncPlayerStatsPacket::decode,
                SyncPlayerStatsPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncClassProgressPacket.class,
                SyncClassProgressPacket::encode,
                SyncClassProgressPacket::decode,
                SyncClassProgressPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncSkillTreePacket.class,
                SyncSkillTreePacket::encode,
                SyncSkillTreePacket::decode,
                SyncSkillTreePacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                UpgradeSkillNodePacket.class,
                UpgradeSkillNodePacket::encode,
                UpgradeSkillNodePacket::decode,
                UpgradeSkillNodePacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                ClearSkillSlotPacket.class,
                ClearSkillSlotPacket::encode,
                ClearSkillSlotPacket::decode,
                ClearSkillSlotPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SyncShadowStepVisualPacket.class,
                SyncShadowStepVisualPacket::encode,
                SyncShadowStepVisualPacket::decode,
                SyncShadowStepVisualPacket::handle
        );
        // This is the last id, 14, so a new packet registered after this call leaves every
        // existing id unchanged.
        CHANNEL.registerMessage(
                packetId++,
                UseDoubleJumpPacket.class,
                UseDoubleJumpPacket::encode,
                UseDoubleJumpPacket::decode,
                UseDoubleJumpPacket::handle
        );
    }
}
