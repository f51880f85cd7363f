/*
 * Runs the admin chat commands inside a TestGame started in a fresh game directory and checks two
 * things: the "[chat]" feedback and the client-side mirrors such as ClientSkillTreeData,
 * ClientPlayerStats, ClientClassProgress, ClientSkillBarData and ClassOverlay. Each script passed
 * to run returns the printed output, and the tests search that text for a "status" dump. Scripts
 * put a "tick" before "status" or before reading the static client fields, which must then agree
 * with what the server applied. Most commands take either no target, meaning the caller, or a
 * selector or player name. Tests mix both forms, so the totals they check are sums over both.
 */
package com.drameno.nextlvl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import com.drameno.nextlvl.attributes.client.ClientPlayerStats;
import com.drameno.nextlvl.network.packet.AssignSkillToSlotPacket;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.overlay.ClassOverlay;
import com.drameno.nextlvl.progression.client.ClientClassProgress;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.client.ClientSkillBarData;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.client.ClientSkillTreeData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminCommandsTest {
    /**
     * JUnit gives every test method a new directory, so no test sees player data saved by another.
     */
    @TempDir
    Path gameDir;

    // What the skill tree screen sends when a learned skill is dropped on a skill bar slot.
    private static String slotSkill(TestGame game, String skill, int slot) {
        // The packet leaves from the test thread exactly as the screen would send it, and the
        // following tick lets the server handle it before "status" prints the bar line the caller
        // checks.
        NextLVLMod.CHANNEL.sendToServer(new AssignSkillToSlotPacket(skill, slot));
        return game.run("tick", "status");
    }

    @Test
    void skillTreePointsAddToSelfAndTargets() {
        // The first command adds to the caller and the second adds to every player. There is only
        // one player, so chat reports "1 player(s)" and the total is 3 + 2 = 5.
        String out = TestGame.start(gameDir).run("/skilltreepoints 3", "/skilltreepoints @a 2", "tick", "status");
        assertTrue(out.contains("[chat] Added 2 skill tree points to 1 player(s).") && out.contains("skilltree: points 5\n"), out);
        assertEquals(5, ClientSkillTreeData.getAvailablePoints());
    }

    @Test
    void statPointsAddFreePoints() {
        // "Player" is the test player's name, so both commands land on the same player: 4 + 5 = 9
        // free points.
        String out = TestGame.start(gameDir).run("/statpoints 4", "/statpoints Player 5", "tick", "status");
        assertTrue(out.contains("[chat] Added 5 stat points to 1 player(s).") && out.contains("free 9\n"), out);
        assertEquals(9, ClientPlayerStats.freePoints);
    }

    @Test
    void setPlayerClassResetsStatsLevelTreeAndSkillBar() {
        TestGame game = TestGame.start(gameDir);
        // Builds up state that the second "/setplayerclass" must wipe: 5 extra stat points, level
        // 4 and a learned node whose skill is then put in slot 0.
        game.run("/setplayerclass robber", "/statpoints 5", "/setclasslevel 4", "/learnskillnode robber_shadow_step", "tick");
        assertTrue(slotSkill(game, "shadow_step", 0).contains("skills: shadow_step none"));
        assertEquals(SkillId.SHADOW_STEP, ClientSkillBarData.getSkill(0));

        // Choosing the class the player already has still resets everything. Stats go back to the
        // robber base with 3 free points, so the 5 added points are gone. Level returns to 1 with
        // 0 xp, tree points return to 1 with the node at 0, and all nine bar slots empty.
        String out = game.run("/setplayerclass robber", "tick", "status");
        assertTrue(out.contains("[chat] Set class to 'robber' for 1 player(s).") && out.contains("class: robber")
                && out.contains("stats: str 2 agi 4 int 1 luck 3 end 2 free 3\n") && out.contains("level: 1 xp 0/100")
                && out.contains("skilltree: points 1\n") && out.contains("skills: none none none none none none none none none"), out);
        assertEquals(PlayerClassId.ROBBER, ClassOverlay.getPlayerClass());
        assertEquals(3, ClientPlayerStats.freePoints);
        assertEquals(4, ClientPlayerStats.agility);
        assertEquals(1, ClientClassProgress.level);
        assertEquals(1, ClientSkillTreeData.getAvailablePoints());
        assertEquals(0, ClientSkillTreeData.getNodeLevel(SkillTreeNodeId.ROBBER_SHADOW_STEP));
        assertEquals(SkillId.NONE, ClientSkillBarData.getSkill(0));
    }

    @Test
    void setClassLevelSetsLevel() {
        // The "target <selector> <value>" form; only the "0/" prefix of the xp line is checked,
        // not the xp needed at level 8.
        String out = TestGame.start(gameDir).run("/setclasslevel target @s 8", "tick", "status");
        assertTrue(out.contains("[chat] Set class level to 8 for 1 player(s).") && out.contains("level: 8 xp 0/"), out);
        assertEquals(8, ClientClassProgress.level);
    }

    @Test
    void addClassLevelRaisesLevel() {
        // Starting from level 1, adding 2 and then 3 gives 6.
        String out = TestGame.start(gameDir).run("/addclasslevel 2", "/addclasslevel target Player 3", "tick", "status");
        assertTrue(out.contains("[chat] Added 3 class level(s) to 1 player(s).") && out.contains("level: 6 xp 0/"), out);
        assertEquals(6, ClientClassProgress.level);
    }

    @Test
    void resetSkillTreeRefundsNodesAndClearsSkillBar() {
        TestGame game = TestGame.start(gameDir);
        // Learning by command does not spend points, so the player keeps the robber's 1 point
        // while dagger throw sits at level 2.
        game.run("/setplayerclass robber", "/learnskillnode robber_dagger_throw 2", "tick");
        // Slot 2 is the third name on the "skills:" line.
        assertTrue(slotSkill(game, "dagger_throw", 2).contains("skills: none none dagger_throw"));

        // The reset refunds the node's two levels on top of the 1 unspent point, giving 3, and
        // removes the skill from slot 2.
        String out = game.run("/resetskilltree target Player", "tick", "status");
        assertTrue(out.contains("[chat] Reset skill tree for 1 player(s).") && out.contains("skilltree: points 3\n")
                && out.contains("skills: none none none"), out);
        assertEquals(3, ClientSkillTreeData.getAvailablePoints());
        assertEquals(0, ClientSkillTreeData.getNodeLevel(SkillTreeNodeId.ROBBER_DAGGER_THROW));
        assertEquals(SkillId.NONE, ClientSkillBarData.getSkill(2));
    }

    @Test
    void learnSkillNodeRaisesClampsAndUnlearnsOnlyTheOwnClassNodes() {
        TestGame game = TestGame.start(gameDir);
        // The first learn raises shadow dash by one level. "shadow_dash 9" finds the same node
        // without the class prefix and clamps at its maximum, so chat echoes level 9 while status
        // shows 3. The warrior node reaches 0 players because the player is a robber. Points stay
        // at 1 since command learning is free.
        String out = game.run("/setplayerclass robber", "/learnskillnode robber_shadow_dash", "/learnskillnode shadow_dash 9",
                "/learnskillnode warrior_berserk", "tick", "status");
        assertTrue(out.contains("[chat] Applied node 'robber_shadow_dash' (level 9) to 1 player(s).")
                && out.contains("[chat] Applied node 'warrior_berserk' (next level) to 0 player(s).")
                && out.contains("skilltree: points 1 robber_shadow_dash 3\n"), out);
        assertEquals(3, ClientSkillTreeData.getNodeLevel(SkillTreeNodeId.ROBBER_SHADOW_DASH));
        assertTrue(slotSkill(game, "shadow_dash", 1).contains("skills: none shadow_dash"));

        // Level 0 unlearns the node. Status then lists no node at all, which shows nodes at 0 are
        // left out of the line, and slot 1 loses the skill.
        out = game.run("/learnskillnode target @p robber_shadow_dash 0", "tick", "status");
        assertTrue(out.contains("skilltree: points 1\n") && out.contains("skills: none none none"), out);
        assertEquals(0, ClientSkillTreeData.getNodeLevel(SkillTreeNodeId.ROBBER_SHADOW_DASH));
        assertEquals(SkillId.NONE, ClientSkillBarData.getSkill(1));
    }

    @Test
    void errorsReportAndChangeNothing() {
        TestGame game = TestGame.start(gameDir);
        // Keeps the status text from "class:" on as the baseline that the failing commands must
        // leave unchanged.
        String before = game.run("/setplayerclass robber", "status");
        before = before.substring(before.indexOf("class:"));
        // Four distinct failures: an unknown class, an unknown node name, level 0 rejected by the
        // integer argument's minimum of 1, and a player name not online.
        String out = game.run("/setplayerclass knight", "/learnskillnode robber_sword", "/setclasslevel 0", "/statpoints Bob 3");
        assertTrue(out.contains("[chat] Unknown class: knight") && out.contains("[chat] Unknown node: robber_sword")
                && out.contains("[chat] Integer must not be less than 1, found 0") && out.contains("[chat] No player was found"), out);

        Commands commands = game.player().getServer().getCommands();
        // A source at permission level 0 fails the commands' requirement, so the dispatcher treats
        // "/statpoints" as an unknown command rather than a refused one.
        CommandSourceStack noOp = new CommandSourceStack(game.player(), (ServerLevel) game.player().m_9236_(), 0, "Player");
        PrintStream stdout = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        // Chat lines are printed to System.out, so swapping the stream captures only this one
        // command's reply.
        System.setOut(new PrintStream(chat, true));
        try {
            commands.performPrefixedCommand(noOp, "/statpoints 5");
        } finally {
            // Restored in finally so later output still reaches the normal stream even if the
            // command throws.
            System.setOut(stdout);
        }
        assertEquals("[chat] Unknown command: statpoints", chat.toString().trim());
        // The same permission check hides the commands from completion.
        assertTrue(commands.suggest(noOp, "/setplayer").isEmpty());
        out = game.run("status");
        // After all the failures, the text from "class:" on must match the baseline exactly.
        assertEquals(before, out.substring(out.indexOf("class:")));
    }

    @Test
    void suggestionsCompleteClassesAndNodes() {
        // A prefix "r" narrows the class suggestions to robber. An empty argument lists the three
        // classes plus "none" and the "target" keyword, sorted. "robber_" lists the eight robber
        // nodes in alphabetical order.
        String out = TestGame.start(gameDir).run("complete /setplayerclass r", "complete /setplayerclass ", "complete /learnskillnode robber_");
        assertTrue(out.contains("suggestions: robber\n") && out.contains("suggestions: magician none robber target warrior\n")
                && out.contains("suggestions: robber_bleeding robber_dagger_throw "
                + "robber_double_jump robber_double_shot robber_experienced_archer robber_shadow_dash robber_shadow_step "
                + "robber_shadow_step_mastery\n"), out);
    }
}
