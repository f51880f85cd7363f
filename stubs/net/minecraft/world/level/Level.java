// Stand-in for Minecraft 1.20.1's Level (SRG names); only what NextLVL calls. A flat world: solid below y = 64.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final int FLOOR = 64;
    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public DamageSources damageSources() { return damageSources; }

    // The stand-in has no audio or particle output.
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() < FLOOR ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /** Stores the state, then runs the old block's remove hook. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        // The flags argument is ignored here: no neighbour updates or client sync, which Minecraft
        // drives from those flags.
        blocks.put(pos, state);
        old.getBlock().m_6810_(old, this, pos, state, false);
        return true;
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return entities; }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && intersects(e.m_20191_(), box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        // Blocks only, with the entity argument unused; Minecraft also counts colliding entities
        // and the world border.
        for (AABB b : collisionBoxes(box)) if (intersects(b, box)) return false;
        return true;
    }

    /** The collision boxes (world coordinates) of the blocks the area reaches into. */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (int x = (int) Math.floor(area.f_82288_); x <= (int) Math.floor(area.f_82291_); x++)
            for (int y = (int) Math.floor(area.f_82289_); y <= (int) Math.floor(area.f_82292_); y++)
                for (int z = (int) Math.floor(area.f_82290_); z <= (int) Math.floor(area.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = m_8055_(pos);
                    // Only blocks the area overlaps are asked, with a null context; Minecraft
                    // widens the search by one block so shapes taller than their block, like
                    // fences, still count.
                    for (AABB b : state.getBlock().m_5939_(state, this, pos, null).m_83299_()) boxes.add(b.m_82386_(x, y, z));
                }
        return boxes;
    }

    static boolean intersects(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_ && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
                && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    /** One game tick: the clock, then every entity but players (the server ticks those), then the removed ones leave. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.m_8119_();
        removeDiscarded();
    }

    public void removeDiscarded() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) {
                entities.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e));
            }
        }
    }
}
