/*
 * Defines a block type whose shape methods return fixed voxel shapes instead of computing them per
 * placement. Both shapes are built once as static constants and shared by every instance and block
 * state. No method reads its state, level, position or context arguments, so the result is the
 * same wherever the block sits.
 */
package com.drameno.nextlvl.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AltarBlock extends Block {

    /**
     * Unites 34 boxes, each given as six values between 0 and 16, into one detailed shape: a
     * full-width slab at the base, posts and plates above it, and a central column with side
     * pieces reaching the top at 16.
     */
    private static final VoxelShape OUTLINE_SHAPE = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 2, 16),
            Block.m_49796_(1, 2, 1, 3, 4, 3),
            Block.m_49796_(1, 2, 13, 3, 4, 15),
            Block.m_49796_(13, 2, 1, 15, 4, 3),
            Block.m_49796_(13, 2, 13, 15, 4, 15),
            Block.m_49796_(2, 4, 12, 4, 6, 14),
            Block.m_49796_(12, 4, 12, 14, 6, 14),
            Block.m_49796_(2, 4, 2, 4, 6, 4),
            Block.m_49796_(12, 4, 2, 14, 6, 4),
            Block.m_49796_(1, 7, 1, 15, 8, 15),
            Block.m_49796_(5, 10, 5, 11, 15, 11),
            Block.m_49796_(6, 11, 4, 10, 14, 5),
            Block.m_49796_(6, 11, 11, 10, 14, 12),
            Block.m_49796_(4, 11, 6, 5, 14, 10),
            Block.m_49796_(11, 11, 6, 12, 14, 10),
            Block.m_49796_(6, 15, 6, 10, 16, 10),
            Block.m_49796_(6, 9, 6, 10, 10, 10),
            Block.m_49796_(1, 8, 13, 3, 10, 15),
            Block.m_49796_(1, 8, 1, 3, 10, 3),
            Block.m_49796_(13, 8, 13, 15, 10, 15),
            Block.m_49796_(13, 8, 1, 15, 10, 3),
            Block.m_49796_(1, 10, 14, 2, 12, 15),
            Block.m_49796_(14, 10, 14, 15, 12, 15),
            Block.m_49796_(1, 10, 1, 2, 12, 2),
            Block.m_49796_(14, 10, 1, 15, 12, 2),
            Block.m_49796_(3, 8, 14, 4, 9, 15),
            Block.m_49796_(12, 8, 14, 13, 9, 15),
            Block.m_49796_(14, 8, 12, 15, 9, 13),
            Block.m_49796_(14, 8, 3, 15, 9, 4),
            Block.m_49796_(12, 8, 1, 13, 9, 2),
            Block.m_49796_(3, 8, 1, 4, 9, 2),
            Block.m_49796_(1, 8, 3, 2, 9, 4),
            Block.m_49796_(1, 8, 12, 2, 9, 13),
            Block.m_49796_(2, 6, 2, 14, 7, 14));

    /**
     * Four boxes stand in for the 34 above. The span from 2 to 7 becomes one solid box, and the
     * column becomes one 5–11 box running from 8 to 16. The small corner pieces that start at 1
     * and 8 fall outside it and get no box here.
     */
    private static final VoxelShape COLLISION_SHAPE = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 2, 16),
            Block.m_49796_(2, 2, 2, 14, 7, 14),
            Block.m_49796_(1, 7, 1, 15, 8, 15),
            Block.m_49796_(5, 8, 5, 11, 16, 11));

    public AltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always returns the shared detailed shape, whatever arguments are passed.
        return OUTLINE_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the four-box shape unchanged, so it does not vary with the context argument.
        return COLLISION_SHAPE;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Returns the shape from Shapes.m_83040_ on every call, independent of state.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        // Returns true unconditionally; it does not depend on the state argument.
        return true;
    }
}
