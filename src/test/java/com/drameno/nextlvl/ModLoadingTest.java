/*
 * Starts the game once and checks what the mod registers: counts in the Forge registries under the
 * mod's namespace, network messages, key mappings and GUI overlays. It also checks that each of
 * the five player capabilities is registered and present on the player. A new player must land on
 * the class selection screen. A second test checks that stat points given on the server remain
 * after a relog.
 */
package com.drameno.nextlvl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.client.key.ModKeybinds;
import com.drameno.nextlvl.playerclass.capability.IPlayerClass;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.skill.capability.PlayerSkillsProvider;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {
    @TempDir
    Path gameDir;

    private static <V> long ours(IForgeRegistry<V> registry) {
        // Counts the registry's values whose key namespace is the mod id, so entries from the game
        // or other mods never add to the count.
        return registry.getValues().stream().filter(v -> registry.getKey(v).getNamespace().equals(NextLVLMod.MOD_ID)).count();
    }

    @Test
    void modLoadsAndNewPlayerGetsClassSelection() {
        TestGame game = TestGame.start(gameDir);

        assertEquals(2, ours(ForgeRegistries.BLOCKS));
        assertEquals(4, ours(ForgeRegistries.ITEMS));
        assertEquals(2, ours(ForgeRegistries.ENTITY_TYPES));
        // The registry is built from the vanilla registry key as it stands, and the mod must own
        // exactly one entry in it.
        assertEquals(1, ours(ForgeRegistry.of(Registries.f_279569_)));
        // Every message type registered on the channel counts, 15 in all.
        assertEquals(15, NextLVLMod.CHANNEL.messageCount());
        // The skill tree key plus the nine skill slot keys.
        assertTrue(KeyMapping.ALL.containsAll(List.of(ModKeybinds.OPEN_SKILL_TREE, ModKeybinds.USE_SKILL_1, ModKeybinds.USE_SKILL_2,
                ModKeybinds.USE_SKILL_3, ModKeybinds.USE_SKILL_4, ModKeybinds.USE_SKILL_5, ModKeybinds.USE_SKILL_6,
                ModKeybinds.USE_SKILL_7, ModKeybinds.USE_SKILL_8, ModKeybinds.USE_SKILL_9)));
        assertEquals(5, GuiOverlayManager.getOverlays().stream().map(o -> o.id().getNamespace()).filter(NextLVLMod.MOD_ID::equals).count());

        List<Capability<?>> caps = List.of(IPlayerClass.PLAYER_CLASS_CAP, IPlayerStats.PLAYER_STATS_CAP, IClassProgress.CLASS_PROGRESS_CAP,
                PlayerSkillTreeProvider.PLAYER_SKILL_TREE, PlayerSkillsProvider.PLAYER_SKILLS);
        for (Capability<?> cap : caps) {
            assertTrue(cap.isRegistered(), cap.getName());
            // Being registered alone is not enough: each capability must also be attached to the
            // player.
            assertTrue(game.player().getCapability(cap).isPresent(), cap.getName());
        }

        // A player with no class is shown the class selection screen straight after start.
        assertTrue(game.startOutput.contains("[screen] ClassSelectionScreen"), game.startOutput);
        assertTrue(game.run("status").contains("class: none"));
    }

    @Test
    void serverDataSurvivesRelog() {
        TestGame game = TestGame.start(gameDir);
        String out = game.run("/statpoints 7", "relog", "status");

        // The five stats stay at 1 each and the 7 free points given before the relog are still
        // there.
        assertTrue(out.contains("stats: str 1 agi 1 int 1 luck 1 end 1 free 7"), out);
    }
}
