/*
 * Runs client-side input handling at the end of every client tick, and only while mc.f_91074_ is
 * present. Each such tick advances a private tick counter and ticks skill bar cooldowns. It
 * toggles the skill tree screen, runs double-jump detection, then sends one UseSkillPacket per
 * click of the nine skill keys, with slots 0 through 8. The double-jump logic keeps its state in
 * static fields across ticks: a jump click within three ticks of leaving the ground arms it, and a
 * later click while still airborne sends at most one UseDoubleJumpPacket per airtime.
 */
package com.drameno.nextlvl.client.key;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT)
public class ClientKeyHandler {
    /**
     * Counts only ticks where mc.f_91074_ was non-null, and serves as the clock for all jump
     * timing comparisons below.
     */
    private static int clientTicks = 0;
    /**
     * Integer.MIN_VALUE is a sentinel meaning no click is recorded; the two tick fields are reset
     * to it together.
     */
    private static int lastJumpClickTick = Integer.MIN_VALUE;
    private static int armSourceClickTick = Integer.MIN_VALUE;
    private static boolean armedThisAir = false;
    private static boolean doubleJumpSentThisAir = false;
    private static boolean wasOnGroundLastTick = false;

    private ClientKeyHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both phases, so filtering to END keeps the counter and every packet
        // send to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        clientTicks++;
        com.drameno.nextlvl.skill.client.ClientSkillBarData.tickCooldowns();

        // The body runs once for each true result of m_90859_, so two presses within one tick open
        // and then close the screen again.
        while (ModKeybinds.OPEN_SKILL_TREE.m_90859_()) {
            if (mc.f_91080_ instanceof com.drameno.nextlvl.skilltree.screen.SkillTreeScreen) {
                mc.m_91152_(null);
            } else {
                mc.m_91152_(new com.drameno.nextlvl.skilltree.screen.SkillTreeScreen());
            }
        }

        handleDoubleJump(mc);
        handleSkillKey(ModKeybinds.USE_SKILL_1, 0);
        handleSkillKey(ModKeybinds.USE_SKILL_2, 1);
        handleSkillKey(ModKeybinds.USE_SKILL_3, 2);
        handleSkillKey(ModKeybinds.USE_SKILL_4, 3);
        handleSkillKey(ModKeybinds.USE_SKILL_5, 4);
        handleSkillKey(ModKeybinds.USE_SKILL_6, 5);
        handleSkillKey(ModKeybinds.USE_SKILL_7, 6);
        handleSkillKey(ModKeybinds.USE_SKILL_8, 7);
        handleSkillKey(ModKeybinds.USE_SKILL_9, 8);
    }

    private static void handleDoubleJump(Minecraft mc) {
        if (mc.f_91074_ == null) {
            resetDoubleJumpClientState();
            return;
        }

        boolean onGround = mc.f_91074_.m_20096_();
        boolean invalidState =
                mc.f_91080_ != null ||
                mc.f_91074_.m_20069_() ||
                mc.f_91074_.m_20077_() ||
                mc.f_91074_.m_6147_() ||
                mc.f_91074_.m_150110_().f_35935_ ||
                mc.f_91074_.m_20159_() ||
                mc.f_91074_.m_21255_();

        // Counts every jump click this tick; a nonzero count is what allows a double jump to be
        // sent further down.
        int jumpClicksThisTick = 0;
        while (mc.f_91066_.f_92089_.m_90859_()) {
            jumpClicksThisTick++;
        }
        if (jumpClicksThisTick > 0) {
            lastJumpClickTick = clientTicks;
        }

        // Clearing also forgets a click made this tick, but the ground flag is still recorded so
        // the next valid tick compares against the real previous state.
        if (invalidState) {
            resetDoubleJumpClientState();
            wasOnGroundLastTick = onGround;
            return;
        }

        if (onGround) {
            armedThisAir = false;
            doubleJumpSentThisAir = false;
        }

        // Leaving the ground only arms the double jump if a jump was pressed within the last few ticks
        if (!onGround && wasOnGroundLastTick) {
            // The sentinel check is needed because clientTicks minus Integer.MIN_VALUE overflows
            // to a negative value, which would pass the <= 3 test. For example, a click at tick
            // 100 arms a takeoff at tick 103 (difference 3) but not one at tick 104.
            if (lastJumpClickTick != Integer.MIN_VALUE && clientTicks - lastJumpClickTick <= 3) {
                armedThisAir = true;
                armSourceClickTick = lastJumpClickTick;
            } else {
                armedThisAir = false;
                armSourceClickTick = Integer.MIN_VALUE;
            }
            doubleJumpSentThisAir = false;
        }

        // The strict greater-than stops the click that launched the jump from also counting; a
        // click on the takeoff tick leaves lastJumpClickTick equal to armSourceClickTick, so
        // nothing is sent.
        if (!onGround && armedThisAir && !doubleJumpSentThisAir && jumpClicksThisTick > 0 && lastJumpClickTick > armSourceClickTick) {
            com.drameno.nextlvl.NextLVLMod.CHANNEL.send(
                    net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                    new com.drameno.nextlvl.network.packet.UseDoubleJumpPacket()
            );
            // Stays set until landing, an invalid state or the next takeoff clears it, which
            // limits each airtime to one packet.
            doubleJumpSentThisAir = true;
        }

        wasOnGroundLastTick = onGround;
    }

    private static void resetDoubleJumpClientState() {
        armedThisAir = false;
        doubleJumpSentThisAir = false;
        armSourceClickTick = Integer.MIN_VALUE;
        lastJumpClickTick = Integer.MIN_VALUE;
    }

    /**
     * Sends one packet per click, so presses that pile up within a tick each reach the server with
     * the same slot index.
     */
    private static void handleSkillKey(KeyMapping keyMapping, int slot) {
        while (keyMapping.m_90859_()) {
            com.drameno.nextlvl.NextLVLMod.CHANNEL.send(
                    net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                    new com.drameno.nextlvl.network.packet.UseSkillPacket(slot)
            );
        }
    }
}
