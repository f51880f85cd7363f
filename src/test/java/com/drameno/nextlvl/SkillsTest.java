/*
 * Checks each class skill and passive in play, starting from a player who picked a class on the
 * selection screen and was given nodes by command. start can also put one skill in slot 1, which Z
 * uses. Tests then spawn zombies, press keys, advance ticks and read the "status" and "render"
 * output, the mobs' values and the player's attribute modifiers. The helpers below count arrows
 * and ammunition and look up modifiers by id. Expected numbers are traced in the comments where
 * they are derived.
 */
package com.drameno.nextlvl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.drameno.nextlvl.network.packet.AssignSkillToSlotPacket;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractArrow.Pickup;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkillsTest {
    /**
     * The x coordinates of the class cards; start clicks them at y 120.
     */
    static final int WARRIOR = 100, ROBBER = 213, MAGICIAN = 330; // class cards on the selection screen
    /**
     * The ids that modifier() looks up on the armour and toughness attributes.
     */
    static final String ARMOR = "e804f293-4770-4776-983a-664ee85089dc", TOUGHNESS = "bd0fdbe8-c52d-47de-85c7-5f99c64d7993"; // Berserk's
    @TempDir
    Path gameDir;

    // Picks the class on the selection screen, learns the nodes by command, puts the skill in slot 1 (key Z)
    private TestGame start(int card, String skill, String... nodes) {
        TestGame g = TestGame.start(gameDir);
        g.run("click " + card + " 120", "click 213 218", "tick");
        for (String node : nodes) g.run("/learnskillnode " + node);
        // Passing null leaves the bar empty, for tests that check only a passive.
        if (skill != null) { // as the skill tree screen's drag to the bar sends it
            NextLVLMod.CHANNEL.send(PacketDistributor.SERVER.noArg(), new AssignSkillToSlotPacket(skill, 0));
            g.run("tick");
        }
        return g;
    }

    private static Mob spawn(TestGame g, String at) {
        // (?s) lets .* run across lines, and the greedy prefix keeps the last "spawned <n>" in the
        // output. If that text is missing, the whole output is left and parseInt throws.
        String id = g.run("spawn zombie " + at).replaceAll("(?s).*spawned (\\d+).*", "$1");
        return (Mob) g.player().m_9236_().getEntity(Integer.parseInt(id));
    }

    private static void has(String out, String... parts) {
        // The failure message carries the whole output, so a missing part can be seen in context.
        for (String p : parts) assertTrue(out.contains(p), p + " in " + out);
    }

    private static long arrows(TestGame g, boolean pickable) {
        return g.player().m_9236_().entities().stream()
                .filter(e -> e instanceof AbstractArrow a && (a.f_36705_ != Pickup.DISALLOWED) == pickable).count();
    }

    private static double modifier(TestGame g, Attribute attribute, String uuid) {
        var m = g.player().m_21051_(attribute).m_22111_(UUID.fromString(uuid));
        // An absent modifier counts as 0, so the sum checked after the effect ends is 0 whether it
        // was removed or zeroed.
        return m == null ? 0 : m.getAmount();
    }

    private static int ammo(TestGame g) {
        // Sums the stack counts of every inventory stack of the f_42412_ item, across any number
        // of stacks.
        return g.player().m_150109_().items.stream().filter(s -> s.m_150930_(Items.f_42412_)).mapToInt(s -> s.getCount()).sum();
    }

    @Test
    void berserkTradesHalfTheHealthFor30sOfFury() {
        TestGame g = start(WARRIOR, "berserk", "warrior_berserk 1");
        // The second Z falls inside Berserk's cooldown and costs no health: 20 ticks later health
        // has risen to 11, not dropped.
        String out = g.run("key Z", "tick", "status", "render", "key Z", "tick 20", "status");
        has(out, "health: 10.0/26.0", "damage 19.0 speed 0.1224", "\"Berserk\"", "\"0:30\"", "health: 11.0/26.0");
        assertEquals(-6, modifier(g, Attributes.f_22284_, ARMOR));
        assertEquals(-2, modifier(g, Attributes.f_22285_, TOUGHNESS));
        // 600 ticks is 30 s at 20 ticks a second. Damage and speed return to their base values,
        // and the bar line has no "(" because the cooldown has also run out.
        out = g.run("tick 600", "status", "render");
        has(out, "damage 1.0 speed 0.102", "skills: berserk none");
        assertFalse(out.contains("Berserk"), out);
        assertEquals(0, modifier(g, Attributes.f_22284_, ARMOR) + modifier(g, Attributes.f_22285_, TOUGHNESS));
    }

    @Test
    void berserkNeedsHealthAboveTheMinimumAndNeverCostsBelowIt() {
        TestGame g = start(WARRIOR, "berserk", "warrior_berserk 1");
        g.player().m_21153_(1); // set, not hurt: a warrior's agility dodges 2 % of hurts
        // At health 1 Berserk is refused: no cooldown, unchanged damage, and health stays at 1.
        has(g.run("key Z", "tick", "status"), "skills: berserk none", "health: 1.0/", "damage 1.0 ");
        g.run("die", "respawn");
        g.player().m_21153_(1.5F);
        // At 1.5 the skill goes off, but the cost stops at the minimum of 1.0 instead of halving
        // to 0.75.
        has(g.run("key Z", "tick", "status"), "skills: berserk(", "health: 1.0/", "damage 19.0 ");
    }

    @Test
    void arcaneFireballBurnsAndSplashesButSparesItsOwner() {
        TestGame g = start(MAGICIAN, "arcane_fireball", "magician_arcane_fireball 1");
        // hit stands right in front of the player, near is within the splash radius and far is
        // outside it.
        Mob hit = spawn(g, "0.5 64 2"), near = spawn(g, "1.5 64 2.5"), far = spawn(g, "4 64 2.5");
        g.run("key Z", "tick");
        assertArrayEquals(new float[] {9, 13}, new float[] {hit.m_21223_(), near.m_21223_()}); // 8 and 4, + 3 for intellect 5
        g.run("tick 100"); // then 4 s and 2 s of fire, the first burn within the hit's invulnerability frames
        // far and the player keep 20, so neither the splash nor the fire reaches them.
        assertArrayEquals(new float[] {6, 12, 20, 20}, new float[] {hit.m_21223_(), near.m_21223_(), far.m_21223_(), g.player().m_21223_()});
        // The player turns to face -z and waits out the cooldown. One tick after Z, the fireball
        // is 1.65 from the player's eye, at -1.15 on the z axis.
        has(g.run("look 180 0", "tick 60", "key Z", "tick", "status"), "nextlvl:arcane_fireball 0.50 65.52 -1.15"); // 1.65 a tick
        assertTrue(g.run("tick 79", "status").contains("nextlvl:arcane_fireball"));
        // The fireball lives exactly 80 ticks: present after 79 more, gone after the 80th.
        assertFalse(g.run("tick", "status").contains("nextlvl:arcane_fireball"));
    }

    @Test
    void moreIntellectMakesTheFireballHitHarder() {
        TestGame g = start(MAGICIAN, "arcane_fireball", "magician_arcane_fireball 1");
        Mob first = spawn(g, "0.5 64 2");
        g.run("key Z", "tick");
        float lost = 20 - first.m_21223_();
        first.m_146870_();
        g.run("key E", "click 160 20", "click 268 136", "key ESCAPE", "tick 160"); // intellect 5 -> 6, cooldown over
        Mob second = spawn(g, "0.5 64 2");
        g.run("key Z", "tick");
        // One more point of intellect adds exactly 0.75 to the direct hit.
        assertEquals(lost + 0.75F, 20 - second.m_21223_());
    }

    @Test
    void shadowStepHidesThePlayerUntilItAttacks() {
        TestGame g = start(ROBBER, "shadow_step", "robber_shadow_step 1");
        Mob zombie = spawn(g, "0.5 64 3");
        // The zombie targets the player before the skill is used.
        assertSame(g.player(), zombie.m_5448_());
        String out = g.run("key Z", "tick", "status", "render", "view third", "render");
        // The slowed speed and both the first- and third-person renders hiding the hand and the
        // player are all checked after one Z.
        has(out, "speed 0.0848", "[hand] hidden", "[player] hidden", "\"Shadow Step\"", "\"0:30\"");
        assertNull(zombie.m_5448_());
        // A zombie spawned during the effect does not pick the hidden player as its target either.
        assertNull(spawn(g, "2 64 3").m_5448_());
        out = g.run("attack " + zombie.getId(), "tick", "status", "render");
        // Attacking ends the effect at once: speed is back to 0.106 and its HUD entry is gone.
        has(out, "speed 0.106", "[player] shown");
        assertFalse(out.contains("Shadow Step"), out);
    }

    @Test
    void shadowStepMasteryLessensTheSlowAndItEndsAfter30s() {
        TestGame g = start(ROBBER, "shadow_step", "robber_shadow_step 1", "robber_shadow_step_mastery 1");
        // With mastery the slowed speed is 0.0954 instead of 0.0848, and 590 ticks in the player
        // is still hidden.
        has(g.run("key Z", "tick 590", "status", "render"), "speed 0.0954", "[hand] hidden");
        String out = g.run("tick 20", "status", "render");
        // 610 ticks after Z, the 600-tick effect has ended.
        has(out, "speed 0.106", "[hand] shown");
        assertFalse(out.contains("Shadow Step"), out);
    }

    @Test
    void daggerThrowHitsForAgilityAndBleedsThreeSeconds() {
        TestGame g = start(ROBBER, "dagger_throw", "robber_dagger_throw 1", "robber_bleeding 1");
        Mob zombie = spawn(g, "0.5 64 3");
        g.run("key Z", "tick");
        assertEquals(14, zombie.m_21223_()); // 2 + agility 4 x 1
        g.run("tick 100");
        assertEquals(8, zombie.m_21223_()); // 3 s x 2
    }

    @Test
    void thrownDaggerRendersAsItsItem() {
        TestGame g = start(ROBBER, "dagger_throw", "robber_dagger_throw 1");
        has(g.run("key Z", "tick", "render"), "[entity] nextlvl:dagger_throw nextlvl:dagger_throw_projectile");
    }

    @Test
    void daggerLevelSetsAgilityFactorAndBleedKillIsTheThrowers() {
        TestGame g = start(ROBBER, "dagger_throw", "robber_dagger_throw 2");
        Mob zombie = spawn(g, "0.5 64 3");
        // The 80 ticks give the dagger time to land and the cooldown time to run before the second
        // throw.
        g.run("key Z", "tick 80");
        assertEquals(12, zombie.m_21223_()); // 2 + 4 x 1.5, no bleeding without the node
        g.run("/learnskillnode robber_dagger_throw 3", "/learnskillnode robber_bleeding 5", "tick 20", "key Z", "tick");
        assertEquals(2, zombie.m_21223_()); // 2 + 4 x 2
        // The zombie at 2 dies from bleeding, and the 20 xp going to the player shows that the
        // bleed's kill counts as the thrower's.
        assertTrue(g.run("tick 20", "status").contains("level: 1 xp 20/"));
    }

    @Test
    void shadowDashMovesTenBlocksInSixTicksStepsUpCrossesAGapAndStopsAtAWall() {
        TestGame g = start(ROBBER, "shadow_dash", "robber_shadow_dash 3");
        // After one tick the player has moved 1.67 blocks, 10 blocks / 6 ticks, and has climbed
        // the one-block step at z 3 while staying on y 64.
        has(g.run("place stone 0 64 3 up", "key Z", "tick", "status"), "position: 0.50 64.00 2.17");
        // The dash ends at 0.5 + 10 = 10.50.
        has(g.run("tick 19", "status"), "position: 0.50 64.00 10.50");
        // Facing back, the dash crosses a two-block-deep gap dug at z 8 and stops against the
        // stone at height 65 at z 3, at 4.37, before reaching it.
        has(g.run("look 180 0", "tick 200", "break 0 63 8", "break 0 62 8", "place stone 0 65 3 up", "key Z", "tick 20", "status"),
                "position: 0.50 64.00 4.37");
    }

    @Test
    void doubleShotLoosesTwoUnpickableArrowsTwoTicksApartButNeedsABow() {
        TestGame g = start(ROBBER, "double_shot", "robber_double_shot 1");
        // Holding stone, the skill is refused: no cooldown on the bar and no arrows spawned.
        has(g.run("hold stone", "key Z", "tick 3", "status"), "skills: double_shot none");
        assertEquals(0, arrows(g, false));
        g.run("hold bow");
        g.player().m_21205_().enchant(Enchantments.f_44988_, 2); // power
        g.player().m_21205_().enchant(Enchantments.f_44990_, 1); // flame
        g.run("key Z", "tick");
        // The first arrow leaves at once and the second two ticks later. Both are unpickable, so
        // they do not come back to the player.
        assertEquals(1, arrows(g, false));
        g.run("tick 2");
        assertEquals(2, arrows(g, false));
        assertEquals(0, arrows(g, true));
        for (var e : g.player().m_9236_().entities())
            if (e instanceof AbstractArrow a) assertTrue(a.m_36789_() == 3.5 && a.getRemainingFireTicks() > 0);
    }

    @Test
    void experiencedArcherSavesArrowsButNotInCreativeOrWithInfinity() {
        TestGame g = start(ROBBER, null, "robber_experienced_archer 5");
        g.run("give arrow 64", "hold bow");
        // 20 shots from 64 arrows. Each shot that is saved leaves an unpickable arrow in the world
        // and uses no ammunition.
        for (int i = 0; i < 20; i++) g.run("shoot", "tick");
        long saved = arrows(g, false);
        assertTrue(saved > 0);
        // 64 - 20 = 44 used arrows gone, plus one back for every saved shot.
        assertEquals(44 + saved, ammo(g));
        g.run("gamemode creative");
        for (int i = 0; i < 10; i++) g.run("shoot", "tick");
        g.run("gamemode survival");
        g.player().m_21205_().enchant(Enchantments.f_44952_, 1);
        for (int i = 0; i < 10; i++) g.run("shoot", "tick");
        // Neither creative mode nor the bow enchanted with f_44952_ adds saved arrows, and
        // ammunition stays at the same total.
        assertEquals(saved, arrows(g, false));
        assertEquals(44 + saved, ammo(g));
    }

    @Test
    void doubleJumpLiftsOncePerAirTimeAndAgainAfterLanding() {
        TestGame g = start(ROBBER, "shadow_dash", "robber_double_jump 1", "robber_shadow_dash 1");
        // The first SPACE jumps from the ground and the second, in the air, lifts the player to
        // 0.33 upward.
        has(g.run("tick", "key SPACE", "key SPACE", "tick", "status"), "motion: 0.00 0.33 0.00");
        // A third press in the same air time adds nothing; the motion is only what is left of the
        // rise.
        has(g.run("key SPACE", "tick", "status"), "motion: 0.00 0.16 0.00");
        // After landing, the double jump works again.
        has(g.run("tick 30", "key SPACE", "key SPACE", "tick", "status"), "motion: 0.00 0.33 0.00");
        has( // off a ledge without a jump: not armed
                g.run("tick 30", "place stone 0 64 3 up", "key Z", "tick 6", "key SPACE", "tick", "status"), "motion: 0.00 -0.16 0.00");
    }

    @Test
    void skillsAndPassivesNeedTheirNodes() {
        // Without nodes, the shadow dash slot assignment is refused and a second SPACE gives no
        // double-jump lift, only the normal jump's 0.16.
        TestGame g = start(ROBBER, "shadow_dash");
        has(g.run("status"), "skills: none");
        has(g.run("tick", "key SPACE", "key SPACE", "tick", "status"), "motion: 0.00 0.16 0.00");
    }

    @Test
    void effectSettingsAreReadFromTheGameDirsDevResources() throws Exception {
        Path json = gameDir.resolve("src/main/resources/assets/nextlvl/skill/skill_effects.json");
        Files.createDirectories(json.getParent());
        // Overrides only the fireball's direct damage to 15 and its direct fire to 0 seconds, so
        // the result is one hit with no burning.
        Files.writeString(json, "{\"arcaneFireball\": {\"directDamage\": 15.0, \"directFireSeconds\": 0}}");
        TestGame g = start(MAGICIAN, "arcane_fireball", "magician_arcane_fireball 1");
        try {
            SkillEffectSettings.reload(); // read once a launch, as at a new start
            Mob zombie = spawn(g, "0.5 64 3");
            g.run("key Z", "tick 40");
            assertEquals(2, zombie.m_21223_()); // 15 + 3 for intellect 5
        } finally {
            // Deleting the file and reloading again puts the default settings back for the other
            // tests in this JVM.
            Files.delete(json);
            SkillEffectSettings.reload();
        }
    }
}
