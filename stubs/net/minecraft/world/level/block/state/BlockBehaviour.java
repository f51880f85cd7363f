// Stand-in for Minecraft 1.20.1's BlockBehaviour (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static VoxelShape fullCube;
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (fullCube == null) fullCube = Shapes.box(0, 0, 0, 1, 1, 1);
        // A block without collision has an empty outline here too; Minecraft's default outline
        // stays a full cube.
        return properties.hasCollision ? fullCube : Shapes.m_83040_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, null); }
    public boolean m_7923_(BlockState state) { return false; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) { }

    public static class Properties {
        boolean hasCollision = true, replaceable;

        public static Properties m_284310_() { return new Properties(); }
        /**
         * These setters store nothing in this stub, so color, strength and sound have no effect;
         * Minecraft keeps them on the block.
         */
        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_60978_(float strength) { return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60955_() { return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values,
                StateDefinition<Block, BlockState> definition) {
            super(owner, values, definition);
        }

        public Block getBlock() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_247087_() { return owner.properties.replaceable; }
        public BlockState m_60717_(Rotation rotation) { return owner.m_6843_((BlockState) this, rotation); }
    }
}
