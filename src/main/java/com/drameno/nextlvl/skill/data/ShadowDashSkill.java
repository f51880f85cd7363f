/*
 * Runs a short forward dash as a skill. use() stores the dash state in the player's persistent NBT
 * under the TAG_ keys, and each tick() call reads that state back and advances it. advanceDash
 * splits one tick's share of the distance into small substeps. tryMoveSegment settles each substep
 * by searching nearby heights for a spot that is free and has ground under it. If no such spot
 * exists, it tries a climb or a gap crossing instead. clear() removes every key, which ends the
 * dash.
 */
package com.drameno.nextlvl.skill.data;

import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.capability.PlayerSkillTreeProvider;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The class holds no instance state; all progress lives in the player's persistent data, so the
 * static tick and clear methods can work on any player.
 */
public class ShadowDashSkill implements ISkillDefinition {

    /**
     * Together these keys make up the whole dash state. clear() removes every one of them, and
     * use() calls clear() before writing, so leftovers from an earlier dash cannot mix in.
     */
    private static final String TAG_ACTIVE = "nextlvl_shadow_dash_active";
    private static final String TAG_REMAINING_DISTANCE = "nextlvl_shadow_dash_remaining_distance";
    private static final String TAG_DISTANCE_PER_TICK = "nextlvl_shadow_dash_distance_per_tick";
    private static final String TAG_DIR_X = "nextlvl_shadow_dash_dir_x";
    private static final String TAG_DIR_Z = "nextlvl_shadow_dash_dir_z";
    private static final String TAG_TICKS_LEFT = "nextlvl_shadow_dash_ticks_left";
    private static final String TAG_POS_X = "nextlvl_shadow_dash_pos_x";
    private static final String TAG_POS_Y = "nextlvl_shadow_dash_pos_y";
    private static final String TAG_POS_Z = "nextlvl_shadow_dash_pos_z";
    /**
     * The dash is spread over this many tick() calls: use() stores total distance divided by 6 as
     * the per-tick share.
     */
    private static final int DASH_DURATION_TICKS = 6;
    /**
     * Each tick's share is walked in pieces of at most this length, so 1.5 blocks per tick becomes
     * 12 substeps.
     */
    private static final double SUBSTEP_DISTANCE = 0.125D;
    /**
     * This is the spacing of the collision samples along a straight path in
     * hasInterpolatedClearance.
     */
    private static final double PATH_CHECK_STEP = 0.0625D;
    /**
     * This is the height spacing for the vertical search in findSupportedPosition, and it is also
     * the grid that snapToMovementGrid rounds to.
     */
    private static final double Y_SEARCH_STEP = 0.125D;
    /**
     * These are the vertical search limits: up to one block upward, six blocks downward for normal
     * moves, and eight blocks downward when looking for a landing beyond a gap.
     */
    private static final double MAX_STEP_UP = 1.0D;
    private static final double MAX_STEP_DOWN = 6.0D;
    private static final double MAX_GAP_LANDING_DROP = 8.0D;
    /**
     * The support box is shrunk by this inset on each side, and the shifts below slide it forward,
     * sideways or backward to sample ground under parts of the feet.
     */
    private static final double SUPPORT_BOX_INSET = 0.16D;
    private static final double SUPPORT_CHECK_DEPTH = 0.1D;
    private static final double FORWARD_SUPPORT_SHIFT = 0.1D;
    private static final double SIDE_SUPPORT_SHIFT = 0.09D;
    private static final double BACK_SUPPORT_SHIFT = 0.06D;
    /**
     * A height change above +0.1 is handled as a step up and one below -0.05 as a step down;
     * anything in between counts as level ground.
     */
    private static final double STEP_UP_HEIGHT_THRESHOLD = 0.1D;
    private static final double STEP_DOWN_HEIGHT_THRESHOLD = 0.05D;
    /**
     * The climb assist looks at most 0.45 past the current segment, in 0.125 increments.
     */
    private static final double CLIMB_ASSIST_FORWARD = 0.45D;
    private static final double CLIMB_ASSIST_STEP = 0.125D;

    @Override
    public SkillId getId() {
        return SkillId.SHADOW_DASH;
    }

    @Override
    public Component getName() {
        return Component.m_237115_("skill.nextlvl.shadow_dash");
    }

    @Override
    public Component getDescription() {
        // The three configured distances are passed as arguments to the translated description,
        // formatted by formatNumber.
        SkillEffectSettings.ShadowDashSettings settings = SkillEffectSettings.getShadowDash();
        return Component.m_237110_(
                "skill.nextlvl.shadow_dash.desc",
                formatNumber(settings.level1Distance),
                formatNumber(settings.level2Distance),
                formatNumber(settings.level3Distance)
        );
    }

    @Override
    public ResourceLocation getIcon() {
        return ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/skills/shadow_dash.png");
    }

    @Override
    public int getCooldownTicks() {
        return SkillEffectSettings.getShadowDash().cooldownTicks;
    }

    @Override
    public boolean canUse(ServerPlayer player) {
        // This returns false while a dash is still active, so a new dash cannot start until the
        // current one ends.
        return player != null && player.m_6084_() && !isActive(player) && getLearnedLevel(player) > 0;
    }

    @Override
    public void use(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return;
        }

        int learnedLevel = getLearnedLevel(player);
        if (learnedLevel <= 0) {
            return;
        }

        // If the look vector is almost vertical, its flattened form is zero, and use() returns
        // without starting a dash.
        Vec3 horizontalLook = getHorizontalLook(player);
        if (horizontalLook.m_82556_() < 1.0E-6D) {
            return;
        }

        SkillEffectSettings.ShadowDashSettings settings = SkillEffectSettings.getShadowDash();
        // The learned level is clamped to 1..3 before the settings are read. A configured distance
        // of zero or less aborts the dash.
        double totalDistance = getDistanceForLevel(learnedLevel, settings);
        if (totalDistance <= 0.0D) {
            return;
        }

        // Old keys are wiped first. clear() also zeroes velocity and f_19789_, and those two are
        // reset again below.
        clear(player);

        CompoundTag data = player.getPersistentData();
        data.m_128379_(TAG_ACTIVE, true);
        data.m_128347_(TAG_REMAINING_DISTANCE, totalDistance);
        // Example: a total distance of 9 gives 1.5 per tick over 6 ticks.
        data.m_128347_(TAG_DISTANCE_PER_TICK, totalDistance / DASH_DURATION_TICKS);
        data.m_128347_(TAG_DIR_X, horizontalLook.f_82479_);
        data.m_128347_(TAG_DIR_Z, horizontalLook.f_82481_);
        data.m_128405_(TAG_TICKS_LEFT, DASH_DURATION_TICKS);
        // The starting position is stored because tick() advances from this tracked position, not
        // from wherever the entity is later.
        data.m_128347_(TAG_POS_X, player.m_20185_());
        data.m_128347_(TAG_POS_Y, player.m_20186_());
        data.m_128347_(TAG_POS_Z, player.m_20189_());

        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;

        player.m_9236_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11852_,
                SoundSource.PLAYERS,
                0.35F,
                1.85F
        );
    }

    /**
     * Each call advances an active dash by one tick's share and then writes the new remaining
     * distance, tick count and position back. The dash ends through clear() when the player fails
     * the m_6084_() check, when no distance moves, when the distance runs out or when the ticks
     * run out.
     */
    public static void tick(ServerPlayer player) {
        if (player == null) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_ACTIVE)) {
            return;
        }

        if (!player.m_6084_()) {
            clear(player);
            return;
        }

        // A missing key reads as zero here, which leads to an immediate clear below.
        double remainingDistance = Math.max(0.0D, data.m_128459_(TAG_REMAINING_DISTANCE));
        // The per-tick share is raised to at least 0.15. With a total of 0.6, the stored 0.1
        // becomes 0.15, and remainingDistance still caps the total movement.
        double distancePerTick = Math.max(0.15D, data.m_128459_(TAG_DISTANCE_PER_TICK));
        int ticksLeft = Math.max(0, data.m_128451_(TAG_TICKS_LEFT));
        Vec3 direction = new Vec3(data.m_128459_(TAG_DIR_X), 0.0D, data.m_128459_(TAG_DIR_Z));
        Vec3 dashPosition = new Vec3(
                data.m_128459_(TAG_POS_X),
                data.m_128459_(TAG_POS_Y),
                data.m_128459_(TAG_POS_Z)
        );

        // A zero direction would make normalize meaningless, so that case ends the dash the same
        // way as having no distance or ticks left.
        if (remainingDistance <= 0.001D || ticksLeft <= 0 || direction.m_82556_() < 1.0E-6D) {
            clear(player);
            return;
        }

        // The last tick never moves past the remaining distance. Example: with 0.4 left and 1.5
        // per tick, the target is 0.4.
        double targetDistance = Math.min(remainingDistance, distancePerTick);
        DashAdvanceResult result = advanceDash(player, dashPosition, direction.m_82541_(), targetDistance, remainingDistance);
        double movedDistance = result.movedDistance();
        // Moved distance can be larger than the target because a climb assist credits extra
        // forward travel. The clamp keeps the result at zero or above.
        remainingDistance = Math.max(0.0D, remainingDistance - movedDistance);
        ticksLeft--;

        // A tick that moves nothing ends the dash at once instead of spending the remaining ticks
        // standing still.
        if (movedDistance <= 0.001D || remainingDistance <= 0.001D || ticksLeft <= 0) {
            clear(player);
            return;
        }

        // Only the changing fields are rewritten; the direction and per-tick share stay as use()
        // stored them.
        data.m_128347_(TAG_REMAINING_DISTANCE, remainingDistance);
        data.m_128405_(TAG_TICKS_LEFT, ticksLeft);
        data.m_128347_(TAG_POS_X, result.position().f_82479_);
        data.m_128347_(TAG_POS_Y, result.position().f_82480_);
        data.m_128347_(TAG_POS_Z, result.position().f_82481_);
    }

    /**
     * This removes every dash key so isActive becomes false, then zeroes velocity and f_19789_. It
     * does nothing for a null player.
     */
    public static void clear(ServerPlayer player) {
        if (player == null) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        data.m_128473_(TAG_ACTIVE);
        data.m_128473_(TAG_REMAINING_DISTANCE);
        data.m_128473_(TAG_DISTANCE_PER_TICK);
        data.m_128473_(TAG_DIR_X);
        data.m_128473_(TAG_DIR_Z);
        data.m_128473_(TAG_TICKS_LEFT);
        data.m_128473_(TAG_POS_X);
        data.m_128473_(TAG_POS_Y);
        data.m_128473_(TAG_POS_Z);

        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
    }

    public static boolean isActive(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(TAG_ACTIVE);
    }

    /**
     * This reads the level of the skill-tree node linked to SHADOW_DASH. It returns 0 when the
     * player is null, when no node is registered, or when the capability is absent.
     */
    public static int getLearnedLevel(ServerPlayer player) {
        if (player == null) {
            return 0;
        }

        ISkillTreeNode node = ModSkillTreeNodes.getNodeForSkill(SkillId.SHADOW_DASH);
        if (node == null) {
            return 0;
        }

        // A one-element array lets the lambda passed to ifPresent write the result. A plain local
        // variable could not be assigned from inside it.
        int[] level = {0};
        player.getCapability(PlayerSkillTreeProvider.PLAYER_SKILL_TREE).ifPresent(cap ->
                level[0] = cap.getNodeLevel(node.getId()));
        return level[0];
    }

    /**
     * The level is clamped to the range 1..3, so 0 maps to level 1's distance and 5 maps to level
     * 3's.
     */
    public static double getDistanceForLevel(int level, SkillEffectSettings.ShadowDashSettings settings) {
        return switch (Math.max(1, Math.min(3, level))) {
            case 1 -> settings.level1Distance;
            case 2 -> settings.level2Distance;
            default -> settings.level3Distance;
        };
    }

    /**
     * The look vector is flattened to the horizontal plane and normalized. A straight up or down
     * look gives the zero vector, which callers treat as "no direction".
     */
    private static Vec3 getHorizontalLook(ServerPlayer player) {
        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6D) {
            return Vec3.f_82478_;
        }
        return horizontal.m_82541_();
    }

    /**
     * This walks the target distance in substeps of at most SUBSTEP_DISTANCE. It stops at the
     * first blocked substep and returns the last reached position with the distance credited.
     */
    private static DashAdvanceResult advanceDash(
            ServerPlayer player,
            Vec3 currentPosition,
            Vec3 direction,
            double distance,
            double remainingDashDistance
    ) {
        double movedDistance = 0.0D;
        Vec3 dashPosition = currentPosition;

        // The 1e-6 tolerance stops floating-point leftovers from adding a near-zero extra substep.
        while (movedDistance + 1.0E-6D < distance) {
            double segment = Math.min(SUBSTEP_DISTANCE, distance - movedDistance);
            // This tells a substep how much dash distance remains beyond the current one, so the
            // climb and gap look-ahead can search that far; it is never less than the segment
            // itself.
            double remainingForwardDistance = Math.max(segment, remainingDashDistance - movedDistance);
            DashMoveResult moveResult = tryMoveSegment(player, dashPosition, direction, segment, remainingForwardDistance);
            if (!moveResult.moved()) {
                break;
            }
            // Normal moves cover exactly the segment horizontally. A climb-assist move lands
            // further ahead, and that longer horizontal distance is what gets counted, which can
            // push movedDistance past the target.
            movedDistance += Math.max(segment, Math.hypot(moveResult.position().f_82479_ - dashPosition.f_82479_, moveResult.position().f_82481_ - dashPosition.f_82481_));
            dashPosition = moveResult.position();
        }

        // Velocity and f_19789_ are reset after every advance, so no motion builds up between dash
        // ticks.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        return new DashAdvanceResult(dashPosition, movedDistance);
    }

    /**
     * This resolves one substep. Airborne, it first tries to keep the same height, then searches
     * for a supported height. Grounded, it searches for a supported height, then tries a climb
     * assist, then a crossing at the same height if a landing lies ahead. If all of these fail,
     * the substep is blocked.
     */
    private static DashMoveResult tryMoveSegment(
            ServerPlayer player,
            Vec3 currentPosition,
            Vec3 direction,
            double segment,
            double remainingForwardDistance
    ) {
        double targetX = currentPosition.f_82479_ + direction.f_82479_ * segment;
        double targetZ = currentPosition.f_82481_ + direction.f_82481_ * segment;
        double preferredY = currentPosition.f_82480_;

        // The start counts as grounded if either the forward-biased samples or the centered sample
        // find ground under the current tracked position.
        boolean grounded = hasDirectionalGroundSupport(player, currentPosition.f_82479_, currentPosition.f_82480_, currentPosition.f_82481_, direction)
                || hasCenteredGroundSupport(player, currentPosition.f_82479_, currentPosition.f_82480_, currentPosition.f_82481_);
        if (!grounded) {
            // In the air, a straight move at the current height is taken whenever the box fits
            // there and along the way, so an airborne dash keeps its height.
            if (canStandAt(player, targetX, preferredY, targetZ) && hasSafePathToPosition(player, currentPosition, new Vec3(targetX, preferredY, targetZ))) {
                Vec3 airPosition = new Vec3(targetX, preferredY, targetZ);
                movePlayer(player, airPosition.f_82479_, airPosition.f_82480_, airPosition.f_82481_);
                return DashMoveResult.moved(airPosition);
            }

            Vec3 supportedTarget = findSupportedPosition(
                    player,
                    currentPosition,
                    targetX,
                    preferredY,
                    targetZ,
                    direction,
                    MAX_STEP_UP,
                    MAX_STEP_DOWN
            );
            if (supportedTarget != null) {
                movePlayer(player, supportedTarget.f_82479_, supportedTarget.f_82480_, supportedTarget.f_82481_);
                return DashMoveResult.moved(supportedTarget);
            }
            return DashMoveResult.blocked(currentPosition);
        }

        // On the ground, a supported height near the target is preferred: up to one block higher
        // or six lower.
        Vec3 supportedTarget = findSupportedPosition(
                player,
                currentPosition,
                targetX,
                preferredY,
                targetZ,
                direction,
                MAX_STEP_UP,
                MAX_STEP_DOWN
        );
        if (supportedTarget != null) {
            movePlayer(player, supportedTarget.f_82479_, supportedTarget.f_82480_, supportedTarget.f_82481_);
            return DashMoveResult.moved(supportedTarget);
        }

        // When no supported spot exists at the target itself, for example against a wall, this
        // looks a little further ahead for a raised spot the player could climb onto.
        Vec3 climbAssistTarget = findStepUpAssistPosition(player, currentPosition, direction, segment, remainingForwardDistance);
        if (climbAssistTarget != null) {
            movePlayer(player, climbAssistTarget.f_82479_, climbAssistTarget.f_82480_, climbAssistTarget.f_82481_);
            return DashMoveResult.moved(climbAssistTarget);
        }

        // A gap crossing keeps the current height, so the box must fit there first.
        if (!canStandAt(player, targetX, preferredY, targetZ)) {
            return DashMoveResult.blocked(currentPosition);
        }

        // The player is moved over empty ground only when some supported landing exists further
        // along the remaining dash. This stops a dash from carrying the player into open air with
        // nowhere to land.
        if (canCrossGap(player, currentPosition, direction, segment, remainingForwardDistance, preferredY)) {
            Vec3 airPosition = new Vec3(targetX, preferredY, targetZ);
            if (hasSafePathToPosition(player, currentPosition, airPosition)) {
                movePlayer(player, airPosition.f_82479_, airPosition.f_82480_, airPosition.f_82481_);
                return DashMoveResult.moved(airPosition);
            }
        }

        return DashMoveResult.blocked(currentPosition);
    }

    /**
     * This searches forward of the segment for a spot up to MAX_STEP_UP higher with no downward
     * search. It returns the first one that is truly higher and reachable by a
     * vertical-then-horizontal path.
     */
    private static Vec3 findStepUpAssistPosition(
            ServerPlayer player,
            Vec3 currentPosition,
            Vec3 direction,
            double segment,
            double remainingForwardDistance
    ) {
        // Example: with a segment of 0.125 and 3 remaining, maxForward = min(3, 0.575) = 0.575.
        // The loop then checks 0.25, 0.375 and 0.5.
        double maxForward = Math.min(Math.max(segment, remainingForwardDistance), segment + CLIMB_ASSIST_FORWARD);
        if (maxForward <= segment + 1.0E-6D) {
            return null;
        }

        // The same 0.125 step and 1e-6 tolerance are used here as in canCrossGap.
        for (double forward = segment + CLIMB_ASSIST_STEP; forward <= maxForward + 1.0E-6D; forward += CLIMB_ASSIST_STEP) {
            double checkX = currentPosition.f_82479_ + direction.f_82479_ * forward;
            double checkZ = currentPosition.f_82481_ + direction.f_82481_ * forward;
            Vec3 candidate = findSupportedPosition(
                    player,
                    currentPosition,
                    checkX,
                    currentPosition.f_82480_,
                    checkZ,
                    direction,
                    MAX_STEP_UP,
                    0.0D
            );
            if (candidate == null) {
                continue;
            }

            // A candidate at the same height or only 0.01 higher is skipped, because that would
            // not count as a climb.
            double verticalDelta = candidate.f_82480_ - currentPosition.f_82480_;
            if (verticalDelta <= 0.01D || verticalDelta > MAX_STEP_UP + 1.0E-6D) {
                continue;
            }

            if (canUseStepUpPath(player, currentPosition, candidate)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * This checks a climb path. The box must fit straight above the start at the target height,
     * and every sample along the horizontal line at that height must fit too.
     */
    private static boolean canUseStepUpPath(ServerPlayer player, Vec3 from, Vec3 to) {
        if (!canStandAt(player, from.f_82479_, to.f_82480_, from.f_82481_)) {
            return false;
        }

        Vec3 raisedStart = new Vec3(from.f_82479_, to.f_82480_, from.f_82481_);
        return hasInterpolatedClearance(player, raisedStart, to);
    }

    /**
     * This checks a descent path. The player first moves horizontally at the starting height to
     * above the target, then drops straight down, and both legs are sampled.
     */
    private static boolean canUseStepDownPath(ServerPlayer player, Vec3 from, Vec3 to) {
        if (!canStandAt(player, to.f_82479_, from.f_82480_, to.f_82481_)) {
            return false;
        }

        Vec3 horizontalEnd = new Vec3(to.f_82479_, from.f_82480_, to.f_82481_);
        if (!hasInterpolatedClearance(player, from, horizontalEnd)) {
            return false;
        }
        return hasInterpolatedClearance(player, horizontalEnd, to);
    }

    /**
     * This is true when some point further along the remaining dash offers a supported spot within
     * one block up or eight blocks down of preferredY.
     */
    private static boolean canCrossGap(
            ServerPlayer player,
            Vec3 currentPosition,
            Vec3 direction,
            double segment,
            double remainingForwardDistance,
            double preferredY
    ) {
        if (remainingForwardDistance <= segment + 1.0E-6D) {
            return false;
        }

        // The scan runs from just past the segment to the full remaining forward distance, so a
        // long dash can clear a wider gap than a short one.
        double maxForwardCheck = Math.max(segment, remainingForwardDistance);
        for (double forward = segment + CLIMB_ASSIST_STEP; forward <= maxForwardCheck + 1.0E-6D; forward += CLIMB_ASSIST_STEP) {
            double checkX = currentPosition.f_82479_ + direction.f_82479_ * forward;
            double checkZ = currentPosition.f_82481_ + direction.f_82481_ * forward;
            if (findSupportedPosition(
                    player,
                    currentPosition,
                    checkX,
                    preferredY,
                    checkZ,
                    direction,
                    MAX_STEP_UP,
                    MAX_GAP_LANDING_DROP
            ) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * This returns the first reachable, supported position at (x, z) for a height near preferredY,
     * or null if none is found. The order is the snapped preferred height first, then alternating
     * up and down offsets of 0.125: +0.125, -0.125, +0.25, and so on.
     */
    private static Vec3 findSupportedPosition(
            ServerPlayer player,
            Vec3 currentPosition,
            double x,
            double preferredY,
            double z,
            Vec3 direction,
            double maxUp,
            double maxDown
    ) {
        // This snaps to the 0.125 grid. Example: 64.3 becomes round(514.4) times 0.125, which is
        // 64.25.
        double snappedPreferredY = snapToMovementGrid(preferredY);
        if (isReachableStandableAt(player, currentPosition, x, snappedPreferredY, z, direction)) {
            return new Vec3(x, snappedPreferredY, z);
        }

        // Example: maxUp 1 and maxDown 6 give ceil(6 / 0.125) = 48 steps. Upward offsets are tried
        // only for the first 8 steps, and after that only downward ones.
        int maxSteps = (int) Math.ceil(Math.max(maxUp, maxDown) / Y_SEARCH_STEP);
        for (int step = 1; step <= maxSteps; step++) {
            double offset = step * Y_SEARCH_STEP;
            // Passing a maxDown of 0, as the climb assist does, limits the search to upward
            // offsets.
            if (offset <= maxUp + 1.0E-6D) {
                double upY = snapToMovementGrid(preferredY + offset);
                if (isReachableStandableAt(player, currentPosition, x, upY, z, direction)) {
                    return new Vec3(x, upY, z);
                }
            }

            if (offset <= maxDown + 1.0E-6D) {
                double downY = snapToMovementGrid(preferredY - offset);
                if (isReachableStandableAt(player, currentPosition, x, downY, z, direction)) {
                    return new Vec3(x, downY, z);
                }
            }
        }

        return null;
    }

    /**
     * A position must be standable and also reachable from the current position by a path that
     * matches its height change. A rise uses the climb path, a drop uses the descent path, and
     * anything else uses a direct path.
     */
    private static boolean isReachableStandableAt(
            ServerPlayer player,
            Vec3 currentPosition,
            double x,
            double y,
            double z,
            Vec3 direction
    ) {
        if (!isStandableAt(player, currentPosition, x, y, z, direction)) {
            return false;
        }

        Vec3 target = new Vec3(x, y, z);
        double verticalDelta = y - currentPosition.f_82480_;

        if (verticalDelta > STEP_UP_HEIGHT_THRESHOLD) {
            return canUseStepUpPath(player, currentPosition, target);
        }

        if (verticalDelta < -STEP_DOWN_HEIGHT_THRESHOLD) {
            return canUseStepDownPath(player, currentPosition, target);
        }

        return hasSafePathToPosition(player, currentPosition, target);
    }

    /**
     * Standability needs the box to fit plus ground under it. A climb accepts ground at any
     * sampled point, while level ground needs both the centered and the forward samples.
     */
    private static boolean isStandableAt(ServerPlayer player, Vec3 currentPosition, double x, double y, double z, Vec3 direction) {
        if (!canStandAt(player, x, y, z)) {
            return false;
        }

        double verticalDelta = y - currentPosition.f_82480_;
        if (verticalDelta > STEP_UP_HEIGHT_THRESHOLD) {
            return hasStepUpGroundSupport(player, x, y, z, direction);
        }

        if (verticalDelta < -STEP_DOWN_HEIGHT_THRESHOLD) {
            return hasStepDownGroundSupport(player, x, y, z, direction);
        }

        return hasCenteredGroundSupport(player, x, y, z)
                && hasDirectionalGroundSupport(player, x, y, z, direction);
    }

    /**
     * The player's current box is moved to the candidate position and passed to the level's
     * m_45756_ query with the player.
     */
    private static boolean canStandAt(ServerPlayer player, double x, double y, double z) {
        AABB movedBox = getMovedBoundingBox(player, x, y, z);
        return player.m_9236_().m_45756_(player, movedBox);
    }

    /**
     * This is the inverse of the same query used in canStandAt, applied to a thin slab under the
     * feet. A failed query there is read as ground.
     */
    private static boolean hasCenteredGroundSupport(ServerPlayer player, double x, double y, double z) {
        AABB supportBox = getUnderfootSupportBox(player, x, y, z, 0.0D, 0.0D);
        return !player.m_9236_().m_45756_(player, supportBox);
    }

    /**
     * The support box is shifted 0.1 forward, then 0.1 forward and 0.09 to each side, then 0.05
     * forward. Any one hit is enough.
     */
    private static boolean hasDirectionalGroundSupport(ServerPlayer player, double x, double y, double z, Vec3 direction) {
        if (direction.m_82556_() < 1.0E-6D) {
            return hasCenteredGroundSupport(player, x, y, z);
        }

        Vec3 normalized = direction.m_82541_();
        // Rotating the direction by 90 degrees in the horizontal plane gives the sideways axis for
        // the side samples.
        Vec3 right = new Vec3(-normalized.f_82481_, 0.0D, normalized.f_82479_);

        return hasSupportSample(player, x, y, z, normalized.f_82479_ * FORWARD_SUPPORT_SHIFT, normalized.f_82481_ * FORWARD_SUPPORT_SHIFT)
                || hasSupportSample(
                player,
                x,
                y,
                z,
                normalized.f_82479_ * FORWARD_SUPPORT_SHIFT + right.f_82479_ * SIDE_SUPPORT_SHIFT,
                normalized.f_82481_ * FORWARD_SUPPORT_SHIFT + right.f_82481_ * SIDE_SUPPORT_SHIFT
        )
                || hasSupportSample(
                player,
                x,
                y,
                z,
                normalized.f_82479_ * FORWARD_SUPPORT_SHIFT - right.f_82479_ * SIDE_SUPPORT_SHIFT,
                normalized.f_82481_ * FORWARD_SUPPORT_SHIFT - right.f_82481_ * SIDE_SUPPORT_SHIFT
        )
                || hasSupportSample(player, x, y, z, normalized.f_82479_ * 0.05D, normalized.f_82481_ * 0.05D);
    }

    /**
     * Climbing onto a ledge can leave only the back or front edge of the feet over ground. After
     * the normal checks fail, this also tries 0.06 back and 0.075 forward.
     */
    private static boolean hasStepUpGroundSupport(ServerPlayer player, double x, double y, double z, Vec3 direction) {
        if (hasCenteredGroundSupport(player, x, y, z)) {
            return true;
        }

        if (hasDirectionalGroundSupport(player, x, y, z, direction)) {
            return true;
        }

        if (direction.m_82556_() < 1.0E-6D) {
            return false;
        }

        Vec3 normalized = direction.m_82541_();
        return hasSupportSample(player, x, y, z, -normalized.f_82479_ * BACK_SUPPORT_SHIFT, -normalized.f_82481_ * BACK_SUPPORT_SHIFT)
                || hasSupportSample(player, x, y, z, normalized.f_82479_ * (FORWARD_SUPPORT_SHIFT * 0.75D), normalized.f_82481_ * (FORWARD_SUPPORT_SHIFT * 0.75D));
    }

    /**
     * A descent is supported by the centered sample or by samples shifted 0.06 backward, straight
     * and to each side.
     */
    private static boolean hasStepDownGroundSupport(ServerPlayer player, double x, double y, double z, Vec3 direction) {
        if (hasCenteredGroundSupport(player, x, y, z)) {
            return true;
        }

        if (direction.m_82556_() < 1.0E-6D) {
            return false;
        }

        Vec3 normalized = direction.m_82541_();
        Vec3 right = new Vec3(-normalized.f_82481_, 0.0D, normalized.f_82479_);

        return hasSupportSample(player, x, y, z, -normalized.f_82479_ * BACK_SUPPORT_SHIFT, -normalized.f_82481_ * BACK_SUPPORT_SHIFT)
                || hasSupportSample(
                player,
                x,
                y,
                z,
                -normalized.f_82479_ * BACK_SUPPORT_SHIFT + right.f_82479_ * SIDE_SUPPORT_SHIFT,
                -normalized.f_82481_ * BACK_SUPPORT_SHIFT + right.f_82481_ * SIDE_SUPPORT_SHIFT
        )
                || hasSupportSample(
                player,
                x,
                y,
                z,
                -normalized.f_82479_ * BACK_SUPPORT_SHIFT - right.f_82479_ * SIDE_SUPPORT_SHIFT,
                -normalized.f_82481_ * BACK_SUPPORT_SHIFT - right.f_82481_ * SIDE_SUPPORT_SHIFT
        );
    }

    /**
     * This checks one shifted support slab with the same inverted query as
     * hasCenteredGroundSupport.
     */
    private static boolean hasSupportSample(ServerPlayer player, double x, double y, double z, double shiftX, double shiftZ) {
        AABB supportBox = getUnderfootSupportBox(player, x, y, z, shiftX, shiftZ);
        return !player.m_9236_().m_45756_(player, supportBox);
    }

    /**
     * The current box is offset by the difference between the target and the entity position, so
     * its size is kept.
     */
    private static AABB getMovedBoundingBox(ServerPlayer player, double x, double y, double z) {
        return player.m_20191_().m_82386_(x - player.m_20185_(), y - player.m_20186_(), z - player.m_20189_());
    }

    /**
     * This builds a slab from 0.1 below y to just above it, inset 0.16 from the box sides and
     * shifted by the given amount. It is slid back inside the original footprint if the shift
     * pushes it out.
     */
    private static AABB getUnderfootSupportBox(ServerPlayer player, double x, double y, double z, double shiftX, double shiftZ) {
        AABB movedBox = getMovedBoundingBox(player, x, y, z);
        double minX = movedBox.f_82288_ + SUPPORT_BOX_INSET + shiftX;
        double maxX = movedBox.f_82291_ - SUPPORT_BOX_INSET + shiftX;
        double minZ = movedBox.f_82290_ + SUPPORT_BOX_INSET + shiftZ;
        double maxZ = movedBox.f_82293_ - SUPPORT_BOX_INSET + shiftZ;

        double originalMinX = movedBox.f_82288_;
        double originalMaxX = movedBox.f_82291_;
        double originalMinZ = movedBox.f_82290_;
        double originalMaxZ = movedBox.f_82293_;

        double widthX = maxX - minX;
        double widthZ = maxZ - minZ;

        // If the box is too narrow to inset, with a width under 0.34, the whole footprint is used
        // instead.
        if (widthX <= 0.02D || widthZ <= 0.02D) {
            return new AABB(
                    originalMinX,
                    y - SUPPORT_CHECK_DEPTH,
                    originalMinZ,
                    originalMaxX,
                    y + 0.001D,
                    originalMaxZ
            );
        }

        // An edge pushed outside the footprint is moved back, and the opposite edge is moved by
        // the same amount so the slab keeps its width. Example: a width of 0.6 gives a slab of
        // 0.28, and a shift of 0.1 stays inside.
        if (minX < originalMinX) {
            maxX += originalMinX - minX;
            minX = originalMinX;
        }
        if (maxX > originalMaxX) {
            minX -= maxX - originalMaxX;
            maxX = originalMaxX;
        }
        if (minZ < originalMinZ) {
            maxZ += originalMinZ - minZ;
            minZ = originalMinZ;
        }
        if (maxZ > originalMaxZ) {
            minZ -= maxZ - originalMaxZ;
            maxZ = originalMaxZ;
        }

        // This final clamp covers the case where sliding one edge back pushes the other edge past
        // the footprint.
        minX = Math.max(minX, originalMinX);
        maxX = Math.min(maxX, originalMaxX);
        minZ = Math.max(minZ, originalMinZ);
        maxZ = Math.min(maxZ, originalMaxZ);

        return new AABB(
                minX,
                y - SUPPORT_CHECK_DEPTH,
                minZ,
                maxX,
                y + 0.001D,
                maxZ
        );
    }

    /**
     * A rising path is checked as a vertical lift at the start followed by a straight line at the
     * target height. A level or falling path is checked as one straight line.
     */
    private static boolean hasSafePathToPosition(ServerPlayer player, Vec3 from, Vec3 to) {
        double verticalDelta = to.f_82480_ - from.f_82480_;
        if (verticalDelta > 0.001D) {
            Vec3 raisedStart = new Vec3(from.f_82479_, to.f_82480_, from.f_82481_);
            if (!canStandAt(player, raisedStart.f_82479_, raisedStart.f_82480_, raisedStart.f_82481_)) {
                return false;
            }
            return hasInterpolatedClearance(player, raisedStart, to);
        }

        return hasInterpolatedClearance(player, from, to);
    }

    /**
     * The box is sampled along the line at fractions step/steps. The start point itself is not
     * sampled, and the end point always is.
     */
    private static boolean hasInterpolatedClearance(ServerPlayer player, Vec3 from, Vec3 to) {
        double distance = from.m_82554_(to);
        // Example: a distance of 0.125 gives ceil(0.125 / 0.0625) = 2 steps, with samples at the
        // midpoint and the end. A zero distance still checks the end once.
        int steps = Math.max(1, (int) Math.ceil(distance / PATH_CHECK_STEP));
        for (int step = 1; step <= steps; step++) {
            double t = step / (double) steps;
            double x = lerp(from.f_82479_, to.f_82479_, t);
            double y = lerp(from.f_82480_, to.f_82480_, t);
            double z = lerp(from.f_82481_, to.f_82481_, t);
            if (!canStandAt(player, x, y, z)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This rounds to the nearest multiple of Y_SEARCH_STEP, so candidate heights fall on a 0.125
     * grid.
     */
    private static double snapToMovementGrid(double value) {
        return Math.round(value / Y_SEARCH_STEP) * Y_SEARCH_STEP;
    }

    private static double lerp(double from, double to, double t) {
        return from + (to - from) * t;
    }

    /**
     * The coordinates and the player's current m_146908_() and m_146909_() values are passed to
     * m_9774_ on f_8906_, and f_19864_ is set to true.
     */
    private static void movePlayer(ServerPlayer player, double x, double y, double z) {
        player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
        player.f_19864_ = true;
    }

    /**
     * Values within 0.001 of a whole number print without decimals; others print with one decimal
     * in the root locale. Example: 8.0 prints as "8", 7.9996 as "8" and 7.5 as "7.5".
     */
    private static String formatNumber(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.001D) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * This carries the position reached after one tick and the distance credited for it.
     */
    private record DashAdvanceResult(Vec3 position, double movedDistance) {
    }

    /**
     * The result of one substep: either moved to a new position, or blocked with the unchanged
     * current position.
     */
    private record DashMoveResult(boolean moved, Vec3 position) {
        private static DashMoveResult moved(Vec3 position) {
            return new DashMoveResult(true, position);
        }

        private static DashMoveResult blocked(Vec3 position) {
            return new DashMoveResult(false, position);
        }
    }
}
