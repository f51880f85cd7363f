/*
 * Plays the client through scripted input and checks the results. Scripts send clicks, key
 * presses, mouse moves, drags and releases at coordinates in the scaled GUI. Assertions then
 * search the printed "[text]", "[blit]", "[tooltip]" and "[screen]" lines and the "status" dump.
 * The helper robber picks the robber class first. send pushes packets straight to the server to
 * check that the server refuses what a screen would never send. Coordinates in the scripts come
 * from the layout described above the class.
 */
package com.drameno.nextlvl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.drameno.nextlvl.network.packet.AssignSkillToSlotPacket;
import com.drameno.nextlvl.network.packet.SelectPlayerClassPacket;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.client.ClientSkillBarData;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.network.UpgradeSkillNodePacket;
import com.drameno.nextlvl.skilltree.screen.SkillTreePos;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Coordinates are the 854x480 window at auto gui scale (427x240): robber card at 213 100, magician card at 321 100,
// Confirm at 213 221; skill tree: shadow step node 180 53, mastery node 197 76; skill bar slot n at 135+20n 207.
class ClientTest {
    @TempDir
    Path gameDir;

    /**
     * Clicks the robber card and then Confirm; the tick lets the chosen class reach the client
     * before the test continues.
     */
    private TestGame robber() {
        TestGame game = TestGame.start(gameDir);
        game.run("click 213 100", "click 213 221", "tick");
        return game;
    }

    private static void send(TestGame game, Object packet) {
        // Bypasses the screens so server-side validation is checked on its own, and the tick makes
        // the server handle the packet before the next script line.
        NextLVLMod.CHANNEL.send(PacketDistributor.SERVER.noArg(), packet);
        game.run("tick");
    }

    private static String bindShadowStep(TestGame game, int slot) {
        // Learns the node by command and opens the tree with K. A right press on the shadow step
        // node starts a drag, and the release lands on slot x = 135 + 20 * slot, so slot 8
        // releases at 295. The second K closes the tree before "status".
        return game.run("/learnskillnode robber_shadow_step", "tick", "key K", "click 180 53 right", "release " + (135 + 20 * slot) + " 207 right",
                "tick", "key K", "status");
    }

    @Test
    void classSelectionSetsClassAndRestoresGuiScale() {
        TestGame game = TestGame.start(gameDir);
        // Switches to a 1280x720 window at gui scale 2 and relogs. The class card is still hit at
        // 213 100, the 427x240 coordinates, so the selection screen lays out at its own scale
        // rather than scale 2.
        game.run("resize 1280 720", "guiscale 2", "relog");
        String out = game.run("click 213 100", "render");
        assertTrue(out.contains("\"Robber\"") && out.contains("\"A nimble rogue who strikes from the shadows and with the bow.\"")
                && out.contains("\"Confirm\""), out);
        out = game.run("click 213 221", "tick", "status", "render");
        assertTrue(out.contains("[screen] none") && out.contains("class: robber") && out.contains("stats: str 2 agi 4 int 1 luck 3 end 2 free 3")
                && out.contains("level: 1 xp 0/100") && out.contains("skilltree: points 1"), out);
        // 599 312 only fits the 640x360 layout, so the chosen scale 2 is back once the selection
        // screen has closed.
        assertTrue(out.contains("[text] 599 312 \"Robber\""), out); // drawn at gui scale 2 (640x360) again
    }

    @Test
    void classSelectionRefusesEmptyConfirmEscapeAndSecondChoice() {
        TestGame game = TestGame.start(gameDir);
        // Confirm with no card chosen and ESCAPE both fail to close the screen: no screen change
        // is printed and the class stays none.
        String out = game.run("click 213 221", "key ESCAPE", "tick", "status");
        assertFalse(out.contains("[screen]"), out);
        assertTrue(out.contains("class: none"), out);
        game.run("click 213 100", "click 213 221", "tick");
        // A second choice arriving after robber is already set must be ignored. After a relog the
        // selection screen does not return, and class and free points are still the robber's.
        send(game, new SelectPlayerClassPacket("warrior"));
        out = game.run("relog", "tick", "status");
        assertFalse(out.contains("ClassSelectionScreen"), out);
        assertTrue(out.contains("class: robber") && out.contains("free 3"), out);
    }

    @Test
    void statsTabSpendsFreePoints() {
        TestGame game = robber();
        // E opens the inventory, 167 20 picks the stats tab and 269 102 is strength's "+" button.
        // Strength goes from 2 to 3 and free points from 3 to 2, and 245 98 draws the new value.
        String out = game.run("key E", "click 167 20", "click 269 102", "tick", "render", "status");
        assertTrue(out.contains("[screen] StatsInventoryScreen") && out.contains("\"Free points: 2\"") && out.contains("[text] 245 98 \"3\""), out);
        assertTrue(out.contains("stats: str 3 agi 4 int 1 luck 3 end 2 free 2"), out);
    }

    @Test
    void statButtonsInactiveWithoutPoints() {
        TestGame game = robber();
        // Three clicks spend all 3 points, raising strength from 2 to 5. The fourth click after a
        // tick finds none left and changes nothing. The "+" is then drawn in grey #a0a0a0, the
        // inactive colour.
        String out = game.run("key E", "click 167 20", "click 269 102", "click 269 102", "click 269 102", "tick", "click 269 102", "tick",
                "render", "status");
        assertTrue(out.contains("[text] 266 98 \"+\" #a0a0a0"), out);
        assertTrue(out.contains("stats: str 5 agi 4 int 1 luck 3 end 2 free 0"), out);
    }

    @Test
    void skillTreeShowsNodesTooltipsAndUpgrades() {
        TestGame game = robber();
        // Hovering the mastery node shows its tooltip. The two #ff5555 lines are the requirements
        // it still misses: class level 10 and the Shadow Step node.
        String out = game.run("key K", "mouse 197 76", "render");
        assertTrue(out.contains("\"Skill points: 1\"") && out.contains("\"Left-click to upgrade\"") && out.contains("\"0/4\""), out);
        assertTrue(out.contains("[tooltip] \"Shadow Step Mastery\"") && out.contains("[tooltip] \"Level: 0/4\"")
                && out.contains("[tooltip] \"Requires class level 10\" #ff5555") && out.contains("[tooltip] \"Requires: Shadow Step\" #ff5555"), out);
        // The click on mastery is refused. The click on shadow step spends the single point. The
        // final K closes the tree, which prints "[screen] none".
        out = game.run("click 197 76", "click 180 53", "tick", "status", "key K");
        assertTrue(out.contains("skilltree: points 0 robber_shadow_step 1\n") && out.contains("[screen] none"), out);
    }

    @Test
    void serverRefusesNodeUpgrades() {
        TestGame game = robber();
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_EXPERIENCED_ARCHER)); // class level 5 needed
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_SHADOW_STEP));
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_DAGGER_THROW)); // no point left
        // Adds 3 points and reaches level 10 so the remaining packets are refused only for node
        // rules, not for missing points or level.
        game.run("/skilltreepoints 3", "/setclasslevel 10");
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_SHADOW_STEP)); // max level 1
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_BLEEDING)); // needs dagger throw
        send(game, new UpgradeSkillNodePacket(SkillTreeNodeId.ROBBER_SHADOW_STEP_MASTERY));
        String out = game.run("status");
        // Traced: the first upgrade of shadow step leaves 0 points, and the command makes that 3.
        // Shadow step at max, and bleeding without dagger throw, are refused. Mastery costs 1,
        // leaving 2.
        assertTrue(out.contains("skilltree: points 2 robber_shadow_step 1 robber_shadow_step_mastery 1\n"), out);
    }

    @Test
    void skillBarTakesDraggedSkillCountsDownAndClears() {
        TestGame game = robber();
        // The left click learns shadow step and the right press starts dragging it. The mouse
        // wanders to 150 150 before the release on slot 0. After K closes the tree, Z uses slot 0.
        String out = game.run("key K", "click 180 53", "tick", "click 180 53 right", "mouse 150 150", "release 135 207 right", "tick",
                "key K", "key Z", "tick", "render", "status");
        // "shadow_step(" means the status line shows a cooldown after the name. Key labels sit 160
        // px apart, Z at 136 and J at 296, which is 8 slots x 20.
        assertTrue(out.contains("skills: shadow_step(") && out.contains("[blit] nextlvl:textures/skills/shadow_step.png 125 197 16 16")
                && out.contains("[text] 136 206 \"Z\"") && out.contains("[text] 296 206 \"J\""), out);
        int before = ClientSkillBarData.getCooldown(SkillId.SHADOW_STEP);
        game.run("tick 5");
        // The cooldown drops by one per tick, so 5 ticks take away exactly 5.
        assertEquals(before - 5, ClientSkillBarData.getCooldown(SkillId.SHADOW_STEP));
        // A middle click on a bar slot while the tree screen is open clears that slot.
        out = game.run("key K", "click 135 207 middle", "tick", "status");
        assertTrue(out.contains("skills: none none none none none none none none none"), out);
    }

    @Test
    void assignSkillRefusesUnlearnedSkillAndBadSlot() {
        TestGame game = robber();
        game.run("/learnskillnode robber_shadow_step");
        // Each of these is refused: dagger throw is not learned, and 9 and -1 fall outside the
        // nine slots 0 to 8. Only the fourth packet lands, in slot 4.
        send(game, new AssignSkillToSlotPacket("dagger_throw", 0));
        send(game, new AssignSkillToSlotPacket("shadow_step", 9));
        send(game, new AssignSkillToSlotPacket("shadow_step", -1));
        send(game, new AssignSkillToSlotPacket("shadow_step", 4));
        assertTrue(game.run("status").contains("skills: none none none none shadow_step none none none none"));
    }

    @Test
    void skillKeysUseTheirSlots() {
        TestGame game = robber();
        assertTrue(bindShadowStep(game, 8).contains("skills: none none none none none none none none shadow_step\n"));
        // The eight other skill keys leave slot 8 unused, so the first status has no cooldown
        // after its name. J is the key bound to slot 8 and starts the cooldown.
        String out = game.run("key Z", "key X", "key C", "key V", "key B", "key N", "key G", "key H", "tick", "status", "key J", "tick", "status");
        assertTrue(out.contains("skills: none none none none none none none none shadow_step\n")
                && out.contains("skills: none none none none none none none none shadow_step("), out);
    }

    @Test
    void hudShowsBarsClassLevelAndActiveEffects() {
        TestGame game = robber();
        bindShadowStep(game, 0);
        // After Z the render shows the health text, the class name and level, the class icon and
        // the active Shadow Step effect with 30 s left.
        String out = game.run("key Z", "tick", "render");
        assertTrue(out.contains("\"20 / 22\"") && out.contains("[text] 386 192 \"Robber\"") && out.contains("\"Lv.1  0/100\"")
                && out.contains("class_icons/robber.png") && out.contains("\"Active effects\"") && out.contains("\"Shadow Step\"")
                && out.contains("\"0:30\""), out);
        // Splitting with limit -1 keeps trailing pieces, so the number of pieces minus one is the
        // number of occurrences: exactly 10 sprites of each kind.
        assertEquals(10, out.split("blit] nextlvl:textures/gui/hud/eat_2.png", -1).length - 1);
        assertEquals(10, out.split("blit] nextlvl:textures/gui/hud/arm_0.png", -1).length - 1);
        assertTrue(out.contains("[blit] minecraft:textures/gui/icons.png 122 187 182 5"), out); // experience bar 24 px above 211
        assertFalse(out.contains(" 9 9\n"), out); // no vanilla heart, armour or food icon over the skill bar
    }

    @Test
    void hudHiddenByHideGuiAndClassPartsOnlyAfterChoice() {
        TestGame game = TestGame.start(gameDir);
        // Before any class is chosen the HUD still draws the health text, but no level text or
        // class icon.
        String out = game.run("render");
        assertTrue(out.contains("\"20 / 20\"") && !out.contains("Lv.") && !out.contains("class_icons"), out);
        game.run("click 213 100", "click 213 221", "tick");
        // With F1 the HUD draws nothing at all: no fills, text or textures.
        out = game.run("key F1", "render");
        assertTrue(out.contains("[fills] 0") && !out.contains("[text]") && !out.contains("[blit]"), out);
    }

    @Test
    void layoutEditorForDevSavesAndIsReadAtNextStart() throws Exception {
        Path file = gameDir.resolve("src/main/resources/assets/nextlvl/skilltree/skilltree_positions.json");
        // The directory exists before start, so whether the file appears depends on the editor
        // alone; layoutEditorOnlyForDev relies on the same setup.
        Files.createDirectories(file.getParent());
        // Starting under the username "Dev" is what enables the layout editor here, which the
        // robber-based non-Dev test contrasts.
        TestGame game = TestGame.start(gameDir, "Dev");
        try {
            // Picks magician, opens the tree with K and toggles edit mode with E. It moves the
            // node under 180 53 to 200 120 and scrolls to resize it before the release. Shift- and
            // ctrl-scroll at 10 10 change the two text sizes kept in "_meta". The final K and quit
            // end the run before the file is read.
            String out = game.run("click 321 100", "click 213 221", "tick", "key K", "key E", "render", "click 180 53", "drag 200 120",
                    "scroll 200 120 1", "release 200 120", "scroll 10 10 1 shift", "scroll 10 10 1 ctrl", "key K", "quit");
            assertTrue(out.contains("\"Edit mode on (E to leave)\""), out);
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Each moved node is saved under its enum name as an object of x, y and size.
            assertEquals("{\"x\":392,\"y\":977,\"size\":82}", json.get("MAGICIAN_ARCANE_FIREBALL").toString());
            assertEquals(10, json.getAsJsonObject("_meta").get("guiTextSize").getAsInt());
            assertEquals(9, json.getAsJsonObject("_meta").getAsJsonObject("nodeLevelTextSizesByGuiScale").get("2").getAsInt());

            // A second JVM on the same class path starts the client afresh, so what it shows comes
            // from reading the saved file, not from state left in this JVM.
            Process next = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                    System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString(), "--username", "Dev")
                    .directory(gameDir.toFile()).redirectErrorStream(true).start();
            next.getOutputStream().write("key K\nkey E\nrender\nquit\n".getBytes(StandardCharsets.UTF_8));
            // Closing stdin ends the script. readAllBytes then blocks until the child closes its
            // output, so the whole render is captured.
            next.getOutputStream().close();
            out = new String(next.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The editor's label for the node shows the saved x, y and size after the new start.
            assertTrue(out.contains("\"MAGICIAN_ARCANE_FIREBALL [392, 977, 82]\""), out);
        } finally {
            Files.deleteIfExists(file);
            SkillTreePos.load(); // this JVM's other tests see the bundled layout again
        }
    }

    @Test
    void layoutEditorOnlyForDev() throws Exception {
        // The directory exists here too, so the missing file proves that a non-Dev player gets no
        // editor.
        Path dir = Files.createDirectories(gameDir.resolve("src/main/resources/assets/nextlvl/skilltree"));
        TestGame game = robber();
        String out = game.run("key K", "key E", "click 180 53", "drag 200 120", "release 200 120", "render", "key K");
        assertFalse(out.contains("Edit mode"), out);
        // The icon is still drawn at its bundled spot 176 49 at size 9, so the drag moved nothing.
        assertTrue(out.contains("[blit] nextlvl:textures/skills/shadow_step.png 176 49 9 9"), out);
        assertFalse(Files.exists(dir.resolve("skilltree_positions.json")));
    }
}
