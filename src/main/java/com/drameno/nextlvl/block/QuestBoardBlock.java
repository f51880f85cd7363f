/*
 * Defines a board block that fills six positions, three across and two high, each holding this
 * block with its own PART value and a shared FACING. The BOTTOM_CENTER position is the root:
 * placement first checks all six positions from getAllPartPositions, stores the root state, and
 * then m_6402_ writes the five other parts around it. Any part can find the root again through
 * getRootPos, and when one part is broken or removed, removeOtherParts clears the rest. Shapes are
 * stored for the north facing in sixteenths of a block and rotated to FACING on request, and only
 * the root renders a model.
 */
package com.drameno.nextlvl.block;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class QuestBoardBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING;
    /**
     * Stored in every part so getRootPos can work back to the root from any of them; registered
     * under the name "part", with value names from Part.m_7912_.
     */
    public static final EnumProperty<Part> PART;
    // Guards against re-entrant part removal while the other parts are being cleared.
    private static final ThreadLocal<Boolean> INTERNAL_REMOVE;

    /**
     * North-facing shapes in sixteenths; getShapeFor rotates them to other facings on every
     * request rather than caching rotated copies.
     */
    private static final VoxelShape BOTTOM_CENTER_NORTH;
    private static final VoxelShape TOP_CENTER_NORTH;
    private static final VoxelShape BOTTOM_LEFT_NORTH;
    private static final VoxelShape TOP_LEFT_NORTH;
    private static final VoxelShape BOTTOM_RIGHT_NORTH;
    private static final VoxelShape TOP_RIGHT_NORTH;

    public QuestBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, Part.BOTTOM_CENTER));
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_().m_122424_();
        BlockPos pos = context.m_8083_();
        // All six footprint positions, the root included, must pass m_247087_ before any state is
        // returned; a single failing position gives null.
        if (!canPlaceMultiblock(context.m_43725_(), pos, facing)) {
            return null;
        }
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, Part.BOTTOM_CENTER);
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.f_46443_) {
            Direction facing = state.m_61143_(FACING);
            // These offsets must match getAllPartPositions and be undone by getRootPos; each part
            // copies the root's FACING so all six agree. Nothing is written when level.f_46443_ is
            // set.
            placePart(level, pos.m_121945_(leftOf(facing)), facing, Part.BOTTOM_LEFT);
            placePart(level, pos.m_121945_(rightOf(facing)), facing, Part.BOTTOM_RIGHT);
            placePart(level, pos.m_7494_(), facing, Part.TOP_CENTER);
            placePart(level, pos.m_7494_().m_121945_(leftOf(facing)), facing, Part.TOP_LEFT);
            placePart(level, pos.m_7494_().m_121945_(rightOf(facing)), facing, Part.TOP_RIGHT);
        }
    }

    private void placePart(Level level, BlockPos pos, Direction facing, Part part) {
        level.m_7731_(pos, this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, part), 3);
    }

    /**
     * Returns false at the first position that fails m_247087_, so an occupied neighbour blocks
     * the whole board.
     */
    private boolean canPlaceMultiblock(LevelAccessor level, BlockPos rootPos, Direction facing) {
        BlockPos[] positions = getAllPartPositions(rootPos, facing);

        for (BlockPos pos : positions) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_247087_()) {
                return false;
            }
        }

        return true;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING turns; PART stays, because left and right are taken relative to FACING
        // through leftOf and rightOf and turn with it.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, PART);
    }

    public RenderShape m_7514_(BlockState state) {
        // Only the root renders a model; the other five parts are INVISIBLE and serve for shape,
        // collision and breaking.
        return state.m_61143_(PART) == Part.BOTTOM_CENTER ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShapeFor(state.m_61143_(PART), state.m_61143_(FACING));
    }

    /**
     * Returns the same getShapeFor result as the method above, so both shapes always match.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShapeFor(state.m_61143_(PART), state.m_61143_(FACING));
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    public boolean m_7923_(BlockState state) {
        return true;
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            BlockPos rootPos = getRootPos(pos, state);
            BlockState rootState = level.m_8055_(rootPos);
            // Applies only when a non-root part is broken, the root still holds this block as
            // BOTTOM_CENTER, and the player fails m_7500_(); one ItemStack of this.m_5456_() then
            // goes to m_49840_ at rootPos. Breaking the root itself skips this branch.
            if (rootState.m_60713_(this) && rootState.m_61143_(PART) == Part.BOTTOM_CENTER && !pos.equals(rootPos) && !player.m_7500_()) {
                m_49840_(level, rootPos, new ItemStack(this.m_5456_()));
            }

            // Clears every part except pos, which is left for super.m_5707_.
            this.removeOtherParts(level, rootPos, pos, state);
        }

        super.m_5707_(level, pos, state, player);
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the new state fails m_60713_(this), and not while a removal on this
        // thread already holds INTERNAL_REMOVE.
        if (!level.f_46443_ && !newState.m_60713_(this) && !INTERNAL_REMOVE.get()) {
            INTERNAL_REMOVE.set(true);

            try {
                BlockPos rootPos = getRootPos(pos, state);
                this.removeOtherParts(level, rootPos, pos, state);
            } finally {
                // Reset in finally so an exception from removeOtherParts cannot leave the flag
                // true and block every later removal on this thread.
                INTERNAL_REMOVE.set(false);
            }
        }

        super.m_6810_(state, level, pos, newState, isMoving);
    }

    private void removeOtherParts(Level level, BlockPos rootPos, BlockPos keepPos, BlockState partState) {
        BlockState rootState = level.m_8055_(rootPos);
        // Prefers the root's FACING while the root is still this block; once the root is gone, the
        // part's own FACING is the only source left. Placement gives both the same value.
        Direction facing = rootState.m_60713_(this) ? rootState.m_61143_(FACING) : partState.m_61143_(FACING);
        BlockPos[] positions = getAllPartPositions(rootPos, facing);

        for (BlockPos pos : positions) {
            // keepPos is left for the caller; positions holding other blocks fail m_60713_(this)
            // and are untouched.
            if (!pos.equals(keepPos)) {
                BlockState state = level.m_8055_(pos);
                if (state.m_60713_(this)) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 35);
                }
            }
        }

    }

    /**
     * Order is root, left, right, then the same three one step up; canPlaceMultiblock and
     * removeOtherParts only loop over it, so order does not affect them.
     */
    private static BlockPos[] getAllPartPositions(BlockPos rootPos, Direction facing) {
        Direction left = leftOf(facing);
        Direction right = rightOf(facing);
        return new BlockPos[]{rootPos, rootPos.m_121945_(left), rootPos.m_121945_(right), rootPos.m_7494_(), rootPos.m_7494_().m_121945_(left), rootPos.m_7494_().m_121945_(right)};
    }

    /**
     * Inverts the placement offsets: a TOP_LEFT part sits m_7494_ and leftOf(facing) from the
     * root, so m_7495_ and rightOf(facing) lead back to it. This holds only while each pair undoes
     * the other.
     */
    private static BlockPos getRootPos(BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(FACING);
        BlockPos rootPos;
        switch (state.m_61143_(PART)) {
            case BOTTOM_CENTER:
                rootPos = pos;
                break;
            case BOTTOM_LEFT:
                rootPos = pos.m_121945_(rightOf(facing));
                break;
            case BOTTOM_RIGHT:
                rootPos = pos.m_121945_(leftOf(facing));
                break;
            case TOP_CENTER:
                rootPos = pos.m_7495_();
                break;
            case TOP_LEFT:
                rootPos = pos.m_7495_().m_121945_(rightOf(facing));
                break;
            case TOP_RIGHT:
                rootPos = pos.m_7495_().m_121945_(leftOf(facing));
                break;
            default:
                // Unreachable while Part has exactly the six constants handled above.
                throw new IncompatibleClassChangeError();
        }

        return rootPos;
    }

    private static Direction leftOf(Direction facing) {
        return facing.m_122428_();
    }

    private static Direction rightOf(Direction facing) {
        return facing.m_122427_();
    }

    /**
     * NORTH and any facing not listed fall to the default and use the stored north shape
     * unchanged.
     */
    private static VoxelShape getShapeFor(Part part, Direction facing) {
        VoxelShape shape;
        switch (facing) {
            case SOUTH:
                shape = rotate180(getNorthShape(part));
                break;
            case EAST:
                shape = rotateClockwise(getNorthShape(part));
                break;
            case WEST:
                shape = rotateCounterClockwise(getNorthShape(part));
                break;
            default:
                shape = getNorthShape(part);
        }

        return shape;
    }

    private static VoxelShape getNorthShape(Part part) {
        VoxelShape shape;
        switch (part) {
            case BOTTOM_LEFT:
                shape = BOTTOM_LEFT_NORTH;
                break;
            case BOTTOM_RIGHT:
                shape = BOTTOM_RIGHT_NORTH;
                break;
            case TOP_CENTER:
                shape = TOP_CENTER_NORTH;
                break;
            case TOP_LEFT:
                shape = TOP_LEFT_NORTH;
                break;
            case TOP_RIGHT:
                shape = TOP_RIGHT_NORTH;
                break;
            default:
                shape = BOTTOM_CENTER_NORTH;
        }

        return shape;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape rotated = Shapes.m_83040_();

        for (AABB box : shape.m_83299_()) {
            // Builds a union box by box: bounds are scaled by 16 back to sixteenths, the second
            // and fifth values are copied so height is kept, and the other two spans trade places,
            // one mirrored as 16 minus the opposite bound so each min stays below its max; a span
            // 8..9 mirrors to 7..8.
            rotated = Shapes.m_83110_(rotated, Block.m_49796_(16.0 - box.f_82293_ * 16.0, box.f_82289_ * 16.0, box.f_82288_ * 16.0, 16.0 - box.f_82290_ * 16.0, box.f_82292_ * 16.0, box.f_82291_ * 16.0));
        }

        return rotated;
    }

    private static VoxelShape rotateCounterClockwise(VoxelShape shape) {
        VoxelShape rotated = Shapes.m_83040_();

        for (AABB box : shape.m_83299_()) {
            // Same rebuild as rotateClockwise, with the mirror applied to the other span so the
            // turn goes the opposite way.
            rotated = Shapes.m_83110_(rotated, Block.m_49796_(box.f_82290_ * 16.0, box.f_82289_ * 16.0, 16.0 - box.f_82291_ * 16.0, box.f_82293_ * 16.0, box.f_82292_ * 16.0, 16.0 - box.f_82288_ * 16.0));
        }

        return rotated;
    }

    private static VoxelShape rotate180(VoxelShape shape) {
        VoxelShape rotated = Shapes.m_83040_();

        for (AABB box : shape.m_83299_()) {
            // Mirrors both non-height spans and keeps them in place: 0..16 stays 0..16 and 8..9
            // becomes 7..8, which moves the board panel to the other side of the block centre.
            rotated = Shapes.m_83110_(rotated, Block.m_49796_(16.0 - box.f_82291_ * 16.0, box.f_82289_ * 16.0, 16.0 - box.f_82293_ * 16.0, 16.0 - box.f_82288_ * 16.0, box.f_82292_ * 16.0, 16.0 - box.f_82290_ * 16.0));
        }

        return rotated;
    }

    static {
        FACING = BlockStateProperties.f_61374_;
        PART = EnumProperty.m_61587_("part", Part.class);
        INTERNAL_REMOVE = ThreadLocal.withInitial(() -> false);
        // Each box lists its min corner, then its max corner. Centre parts span 0..16 across; side
        // parts add a post at 7..9 and panel pieces only toward the centre, 9..16 for LEFT and
        // 0..7 for RIGHT, so the two sides mirror each other.
        BOTTOM_CENTER_NORTH = Shapes.m_83110_(Block.m_49796_(0.0, 5.0, 8.0, 16.0, 16.0, 9.0), Block.m_49796_(0.0, 4.0, 7.0, 16.0, 5.0, 10.0));
        TOP_CENTER_NORTH = Shapes.m_83124_(Block.m_49796_(0.0, 0.0, 8.0, 16.0, 12.0, 9.0), Block.m_49796_(0.0, 11.0, 7.0, 16.0, 12.0, 10.0), Block.m_49796_(0.0, 12.0, 6.0, 16.0, 15.0, 11.0));
        BOTTOM_LEFT_NORTH = Shapes.m_83124_(Block.m_49796_(7.0, 0.0, 7.0, 9.0, 16.0, 10.0), Block.m_49796_(9.0, 5.0, 8.0, 16.0, 16.0, 9.0), Block.m_49796_(9.0, 4.0, 7.0, 16.0, 5.0, 10.0), Block.m_49796_(9.0, 5.0, 7.0, 12.0, 8.0, 10.0));
        TOP_LEFT_NORTH = Shapes.m_83124_(Block.m_49796_(7.0, 0.0, 7.0, 9.0, 13.0, 10.0), Block.m_49796_(9.0, 0.0, 8.0, 16.0, 12.0, 9.0), Block.m_49796_(9.0, 11.0, 7.0, 16.0, 12.0, 10.0), Block.m_49796_(6.0, 12.0, 6.0, 16.0, 15.0, 11.0), Block.m_49796_(9.0, 8.0, 7.0, 12.0, 11.0, 10.0));
        BOTTOM_RIGHT_NORTH = Shapes.m_83124_(Block.m_49796_(7.0, 0.0, 7.0, 9.0, 16.0, 10.0), Block.m_49796_(0.0, 5.0, 8.0, 7.0, 16.0, 9.0), Block.m_49796_(0.0, 4.0, 7.0, 7.0, 5.0, 10.0), Block.m_49796_(4.0, 5.0, 7.0, 7.0, 8.0, 10.0));
        TOP_RIGHT_NORTH = Shapes.m_83124_(Block.m_49796_(7.0, 0.0, 7.0, 9.0, 13.0, 10.0), Block.m_49796_(0.0, 0.0, 8.0, 7.0, 12.0, 9.0), Block.m_49796_(0.0, 11.0, 7.0, 7.0, 12.0, 10.0), Block.m_49796_(0.0, 12.0, 6.0, 10.0, 15.0, 11.0), Block.m_49796_(4.0, 8.0, 7.0, 7.0, 11.0, 10.0));
    }

    public enum Part implements StringRepresentable {
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT;

        public String m_7912_() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
