/*
 * Drives a whole game through TestGame to check the mod's class progression, stats, saved player
 * data, quest board and altar. Each test starts a game, mostly through start, which also picks a
 * class. It then performs typed actions and reads back either printed text, mostly from the status
 * action, or the level and player objects directly. The helpers wrap repeated action sequences:
 * spawning a zombie and reading its id, attacking it for a fixed number of rounds, pressing stat
 * buttons in the inventory's stats tab, listing item drops, and keeping only the saved-data lines
 * of status.
 */
package com.drameno.nextlvl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.drameno.nextlvl.block.QuestBoardBlock;
import com.drameno.nextlvl.progression.capability.ClassProgressImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldTest {
    /**
     * JUnit gives each test a new empty directory, so a world saved by one test never reaches
     * another; tests that restart the game reuse this directory within the same test.
     */
    @TempDir
    Path gameDir;

    /** A player of the class (relog closes the class selection screen). */
    private static TestGame start(Path dir, String playerClass) {
        TestGame game = TestGame.start(dir);
        game.run("/setplayerclass " + playerClass, "relog");
        return game;
    }

    private static String spawn(TestGame game, int z) {
        // The id is the first run of digits after "spawned" in the printed text, and assertTrue
        // fails the test if no such line appears; the zombie is placed at x 3, y 64 and the given
        // z.
        Matcher m = Pattern.compile("spawned (\\d+)").matcher(game.run("spawn zombie 3 64 " + z));
        assertTrue(m.find());
        return m.group(1);
    }

    private static void kill(TestGame game, String id) {
        // The loop always runs 20 rounds and never checks whether the target has died.
        for (int i = 0; i < 20; i++) game.run("attack " + id, "tick 10"); // a hit within 10 ticks of the last deals only the excess
    }

    /** Opens the inventory's stats tab and presses the "+" of a stat row (0 str .. 4 end) n times. */
    private static void upgrade(TestGame game, int row, int n) {
        game.run("key E", "click 160 20");
        // The "+" buttons sit 18 pixels apart starting at y 100, so for row 3 (luck) each click
        // lands at 268, 154.
        for (int i = 0; i < n; i++) game.run("click 268 " + (100 + 18 * row));
        // ESCAPE closes the screen, and one tick runs before the caller reads anything, so each
        // upgrade call starts and ends with no screen open.
        game.run("key ESCAPE", "tick");
    }

    private static boolean air(Level level, int x, int y, int z) {
        // True only when the block at the position is Blocks.f_50016_, compared as the same block
        // object and ignoring its state.
        return level.m_8055_(new BlockPos(x, y, z)).getBlock() == Blocks.f_50016_;
    }

    private static List<String> drops(TestGame game) {
        // Lists every item entity still present in the player's level as its stack's text. Tests
        // compare this with lists such as "1 minecraft:rotten_flesh", so both the count and the
        // order of drops matter, and drops from earlier kills stay in the list.
        return game.player().m_9236_().entities().stream().filter(e -> e instanceof ItemEntity && !e.isRemoved())
                .map(e -> ((ItemEntity) e).m_32055_().toString()).collect(Collectors.toList());
    }

    private static String saved(TestGame game) {
        // Keeps only the class, stats, level, skilltree and skills lines of status, joined by
        // newlines, so two snapshots can be compared with assertEquals while lines such as health
        // are left out.
        return game.run("status").lines().filter(l -> l.matches("(class|stats|level|skilltree|skills): .*"))
                .collect(Collectors.joining("\n"));
    }

    @Test
    void monsterKillsGiveClassXpAndLevelUps() {
        TestGame game = start(gameDir, "warrior");
        kill(game, spawn(game, 0));
        assertTrue(game.run("status").contains("level: 1 xp 20/100"));
        // Five kills at 20 xp each make 100, exactly the level-1 cost, so the player reaches level
        // 2 with 0 of 150.
        for (int z = 1; z < 5; z++) kill(game, spawn(game, z));
        String out = game.run("status", "tick", "render");
        assertTrue(out.contains("level: 2 xp 0/150"), out);
        assertTrue(out.contains("free 5") && out.contains("skilltree: points 2"), out);
        // The render output shows drawn text in quotes, with two spaces between the level and the
        // xp.
        assertTrue(out.contains("\"Lv.2  0/150\""), out);
    }

    @Test
    void levelsNeed100ThenFiftyMoreEach() {
        ClassProgressImpl progress = new ClassProgressImpl();
        // 100 xp takes level 1 to 2 and 150 takes level 2 to 3; the 15 left over stays as xp, and
        // level 3 needs 200, 50 more than the level before.
        progress.addXp(100 + 150 + 15);
        assertEquals(3, progress.getLevel());
        assertEquals(15, progress.getXp());
        assertEquals(200, progress.getXpToNextLevel());
    }

    @Test
    void noXpForKillsNotByThePlayerOrOfNonMonsters() {
        TestGame game = start(gameDir, "warrior");
        Entity zombie = game.player().m_9236_().getEntity(Integer.parseInt(spawn(game, 0)));
        // The zombie takes 100 from a source made by generic(), which is not tied to the player,
        // and the player then takes 100 from a source built from the player itself; neither kill
        // may give xp.
        zombie.m_6469_(game.player().m_269291_().generic(), 100);
        game.player().m_6469_(game.player().m_269291_().m_269075_(game.player()), 100);
        assertTrue(game.run("status").contains("level: 1 xp 0/100"));
    }

    @Test
    void statsChangeDamageSpeedHealthAndDrops() {
        TestGame game = start(gameDir, "robber");
        game.run("/statpoints 2");
        // Spends one point on luck (row 3) and one on endurance (row 4). The status below shows
        // that the robber started at luck 3 and endurance 2 with 3 free points, and one endurance
        // point lifts maximum health from 22 to 24.
        upgrade(game, 3, 1);
        upgrade(game, 4, 1);
        String out = game.run("status");
        assertTrue(out.contains("stats: str 2 agi 4 int 1 luck 4 end 3 free 3"), out);
        // With one agility point fewer than in statModifiersNeverStack, speed here reads 0.106
        // against 0.108 there.
        assertTrue(out.contains("health: 20.0/24.0") && out.contains("speed 0.106"), out);
        String zombie = spawn(game, 0);
        assertTrue(game.run("attack " + zombie, "status").contains("zombie 3.00 64.00 0.00 health 18.5"));
        kill(game, zombie);
        // Luck 4 is three points above one, so the zombie's single drop repeats once, giving two
        // stacks.
        assertEquals(List.of("1 minecraft:rotten_flesh", "1 minecraft:rotten_flesh"), drops(game));
    }

    @Test
    void luckRepeatsDropsOncePerThreePointsAboveOne() {
        TestGame game = start(gameDir, "robber");
        kill(game, spawn(game, 0));
        assertEquals(1, drops(game).size());
        game.run("/statpoints 1");
        // Luck rises from 3 to 7, using the new point and the 3 points the robber already had
        // free.
        upgrade(game, 3, 4);
        kill(game, spawn(game, 5));
        // The first kill's single drop is still counted, so 4 means the second kill dropped 3:
        // luck 7 is six points above one, which gives two repeats.
        assertEquals(4, drops(game).size());
    }

    @Test
    void fullDodgeChanceCancelsTheHurt() {
        TestGame game = TestGame.start(gameDir);
        // With no class chosen, the 5 damage lands in full and leaves 15.
        game.run("spawn zombie 3 64 0", "hurt 5");
        assertEquals(15f, game.player().m_21223_());
        game.run("/setplayerclass robber", "relog", "/statpoints 47");
        // 47 clicks on row 1 take agility from 4 to 51. Both later hurts must then leave health at
        // 15, although the maximum is now 22.
        upgrade(game, 1, 47);
        String out = game.run("spawn zombie 3 64 0", "hurt 5", "hurt 5", "status");
        assertTrue(out.contains("agi 51") && out.contains("health: 15.0/22.0"), out);
    }

    @Test
    void maxHealthCapsCurrentHealth() {
        TestGame game = start(gameDir, "warrior");
        game.player().m_21153_(26);
        // 26 is above the robber's maximum of 22, and after the switch status must show 22 as both
        // current and maximum health.
        assertTrue(game.run("/setplayerclass robber", "status").contains("health: 22.0/22.0"));
    }

    @Test
    void statModifiersNeverStack() {
        TestGame game = start(gameDir, "robber");
        // If the modifiers added around relog, death or respawn piled up, maximum health and speed
        // would read above 22 and 0.108.
        game.run("relog", "relog", "die", "respawn", "/statpoints 1");
        upgrade(game, 1, 1);
        String out = game.run("status");
        assertTrue(out.contains("health: 20.0/22.0") && out.contains("speed 0.108"), out);
    }

    @Test
    void playerDataSurvivesRelogQuitRestartAndDeath() {
        TestGame game = start(gameDir, "robber");
        game.run("/learnskillnode robber_shadow_step", "/skilltreepoints 2", "/statpoints 4", "/setclasslevel 3",
                "key K", "click 176 52 right", "drag 140 200 right", "release 140 200 right", "key ESCAPE", "tick");
        // The kill adds 20 xp on top of the level set by the command, giving level 3 with 20 of
        // 200.
        kill(game, spawn(game, 0));
        String before = saved(game);
        assertTrue(before.contains("skills: shadow_step") && before.contains("level: 3 xp 20/200"), before);
        game.run("relog");
        assertEquals(before, saved(game));
        game.run("quit");
        // The new TestGame opens the same directory, so everything must come back from what quit
        // saved.
        game = TestGame.start(gameDir);
        assertEquals(before, saved(game));
        game.run("die", "respawn");
        assertEquals(before, saved(game));
    }

    @Test
    void backupRestoresMissingCapabilityData() throws Exception {
        TestGame game = start(gameDir, "robber");
        game.run("/statpoints 4", "/setclasslevel 3", "/learnskillnode robber_shadow_step");
        String before = saved(game);
        // The path is built before quit, while the player and its id are still available.
        File save = gameDir.resolve("world/playerdata/" + game.player().m_20148_() + ".dat").toFile();
        game.run("quit");
        CompoundTag tag = NbtIo.read(save);
        // With the ForgeCaps entry gone from the player file, the snapshot can only match if the
        // data is restored from elsewhere.
        tag.m_128473_("ForgeCaps");
        NbtIo.write(tag, save);
        assertEquals(before, saved(TestGame.start(gameDir)));
    }

    @Test
    void questBoardPlacesSixPartsAndBreaksWhole() {
        TestGame game = start(gameDir, "robber");
        Level level = game.player().m_9236_();
        game.run("give nextlvl:quest_board", "hold nextlvl:quest_board", "place nextlvl:quest_board 0 64 3 north");
        String parts = "";
        for (int y = 64; y <= 65; y++) for (int x = -1; x <= 1; x++) {
            BlockState state = level.m_8055_(new BlockPos(x, y, 3));
            parts += state.m_61143_(QuestBoardBlock.PART) + " " + state.m_61143_(QuestBoardBlock.FACING) + ",";
        }
        // Placed with "north", every part faces SOUTH, and from x -1 to 1 the parts run right,
        // center, left; the bottom row is at y 64 and the top row at y 65.
        assertEquals("BOTTOM_RIGHT SOUTH,BOTTOM_CENTER SOUTH,BOTTOM_LEFT SOUTH,TOP_RIGHT SOUTH,TOP_CENTER SOUTH,TOP_LEFT SOUTH,", parts);
        assertTrue(game.player().m_21205_().m_41619_());
        // 1, 65, 3 is the TOP_LEFT part, so breaking a corner must remove all six parts and drop a
        // single board.
        game.run("break 1 65 3");
        assertEquals(List.of("1 nextlvl:quest_board"), drops(game));
        for (int y = 64; y <= 65; y++) for (int x = -1; x <= 1; x++) assertTrue(air(level, x, y, 3));
        // This time the BOTTOM_CENTER part is broken, and the altar is placed and broken as well;
        // the drop list keeps the earlier board, so three stacks are expected.
        game.run("place nextlvl:quest_board 0 64 3 north", "break 0 64 3", "place nextlvl:altar 5 64 5 north", "break 5 64 5");
        assertEquals(List.of("1 nextlvl:quest_board", "1 nextlvl:quest_board", "1 nextlvl:altar"), drops(game));
        // an east-facing board whose root is removed (as by a command) goes whole; the board beside it stays
        game.run("place nextlvl:quest_board 0 64 8 west", "place nextlvl:quest_board 1 64 8 west");
        // Flag 3 is passed along with the new state of Blocks.f_50016_ at the x 0 board's
        // BOTTOM_CENTER position.
        level.m_7731_(new BlockPos(0, 64, 8), Blocks.f_50016_.m_49966_(), 3);
        for (int y = 64; y <= 65; y++) for (int z = 7; z <= 9; z++) assertTrue(air(level, 0, y, z) && !air(level, 1, y, z));
    }

    @Test
    void questBoardRefusedWhenBlockedAndNoDropsInCreative() {
        TestGame game = start(gameDir, "robber");
        Level level = game.player().m_9236_();
        // The stone sits where the board's TOP_LEFT part would go, so the whole placement is
        // refused and even the BOTTOM_CENTER spot stays empty.
        game.run("place stone 1 65 3 north", "place nextlvl:quest_board 0 64 3 north");
        assertTrue(air(level, 0, 64, 3));
        // In creative mode, breaking the TOP_RIGHT part of one board and the BOTTOM_CENTER of a
        // second must both clear the boards without any drop.
        game.run("gamemode creative", "place nextlvl:quest_board 0 64 5 north", "break -1 65 5",
                "place nextlvl:quest_board 0 64 5 north", "break 0 64 5");
        assertTrue(air(level, 1, 65, 5));
        assertEquals(List.of(), drops(game));
    }

    @Test
    void altarShapesAndCreativeTab() {
        TestGame game = start(gameDir, "robber");
        Level level = game.player().m_9236_();
        game.run("place nextlvl:altar 5 64 5 north");
        // A thin box near the center top, between y 64.9 and 64.95, and a box near the north-west
        // corner, between y 64.2 and 64.3, must give opposite results, so the altar cannot be a
        // full cube.
        assertFalse(level.m_45756_(null, new AABB(5.4, 64.9, 5.4, 5.6, 64.95, 5.6)));
        assertTrue(level.m_45756_(null, new AABB(5.05, 64.2, 5.05, 5.1, 64.3, 5.1)));
        BlockState altar = level.m_8055_(new BlockPos(5, 64, 5));
        assertTrue(altar.getBlock().m_5940_(altar, level, new BlockPos(5, 64, 5), null).m_83299_().stream()
                .anyMatch(b -> b.f_82288_ < 0.1 && b.f_82291_ > 0.1 && b.f_82289_ < 0.2 && b.f_82292_ > 0.2 && b.f_82290_ < 0.1 && b.f_82293_ > 0.1));
        String out = game.run("gamemode creative", "key E", "render"); // the icon, then the items
        // The item list must show the altar twice and then the quest board, in that order, as one
        // substring.
        assertTrue(out.contains("[screen] CreativeModeInventoryScreen") && out.contains("\"NextLVL\"")
                && out.contains("[items] nextlvl:altar nextlvl:altar nextlvl:quest_board"), out);
    }
}
