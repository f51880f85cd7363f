// Stand-in for Minecraft 1.20.1's Entity (SRG names); only what NextLVL calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * Imitates Minecraft's entity with plain fields for position, motion, rotation, fire and Forge's
 * persistent data, and adds its own box-collision movement, which subclasses reach through physics
 * from their tick.
 */
public abstract class Entity extends CapabilityProvider<Entity> {
    private static int nextId = 1;
    private int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, removed;
    private int fireTicks;
    private CompoundTag persistentData = new CompoundTag();
    public float f_19789_;
    public final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    public boolean f_19812_;
    public boolean f_19864_;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public String typeName() { return type.name().replace("minecraft:", ""); }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public double getEyeY() { return y + m_20206_() * 0.85; }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public AABB m_20191_() {
        double w = m_20205_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double mx, double my, double mz) { motion = new Vec3(mx, my, mz); }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setRot(float yaw, float pitch) { yRot = yaw; xRot = pitch; }
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public double m_20280_(Entity o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }
    /**
     * These three queries always answer false here, while Minecraft's follow the entity's real
     * state.
     */
    public boolean m_20069_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_20159_() { return false; }
    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void m_146870_() {
        if (!removed) { removed = true; invalidateCaps(); }
    }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources m_269291_() { return level.damageSources(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public int getRemainingFireTicks() { return fireTicks; }
    /**
     * Throws for every entity, where Minecraft's entities build a packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        throw new UnsupportedOperationException("the stand-in's client only mirrors its own player");
    }

    public void m_8119_() {
        f_19797_++;
        if (fireTicks > 0) {
            // Burns one point every 20 ticks with no check for fire immunity or lava, both of
            // which Minecraft makes.
            if (fireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
            fireTicks--;
        }
    }

    /** Moves by the motion (blocks stop it), then applies gravity and drag. */
    protected void physics(double gravity, double drag) {
        move(motion.f_82479_, motion.f_82480_, motion.f_82481_);
        motion = new Vec3(motion.f_82479_ * drag, (motion.f_82480_ - gravity) * drag, motion.f_82481_ * drag);
    }

    protected void move(double dx, double dy, double dz) {
        AABB bb = m_20191_();
        List<AABB> boxes = level.collisionBoxes(new AABB(Math.min(bb.f_82288_, bb.f_82288_ + dx), Math.min(bb.f_82289_, bb.f_82289_ + dy),
                Math.min(bb.f_82290_, bb.f_82290_ + dz), Math.max(bb.f_82291_, bb.f_82291_ + dx), Math.max(bb.f_82292_, bb.f_82292_ + dy),
                Math.max(bb.f_82293_, bb.f_82293_ + dz)));
        // Clips y, then x, then z, with no stepping up; Minecraft moves the larger horizontal axis
        // first and lets entities step up.
        double ny = clip(boxes, bb, dy, 1);
        bb = bb.m_82386_(0, ny, 0);
        double nx = clip(boxes, bb, dx, 0);
        bb = bb.m_82386_(nx, 0, 0);
        double nz = clip(boxes, bb, dz, 2);
        onGround = dy < 0 && ny != dy;
        if (ny != dy) f_19789_ = 0;
        else if (ny < 0) f_19789_ -= ny;
        motion = new Vec3(nx != dx ? 0 : motion.f_82479_, ny != dy ? 0 : motion.f_82480_, nz != dz ? 0 : motion.f_82481_);
        setPos(x + nx, y + ny, z + nz);
    }

    private static double clip(List<AABB> boxes, AABB bb, double d, int axis) {
        for (AABB b : boxes) {
            double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
            double[] mlo = {bb.f_82288_, bb.f_82289_, bb.f_82290_}, mhi = {bb.f_82291_, bb.f_82292_, bb.f_82293_};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) if (a != axis && (hi[a] <= mlo[a] || lo[a] >= mhi[a])) overlaps = false;
            if (!overlaps) continue;
            if (d > 0 && lo[axis] >= mhi[axis] - 1.0E-7) d = Math.min(d, lo[axis] - mhi[axis]);
            else if (d < 0 && hi[axis] <= mlo[axis] + 1.0E-7) d = Math.max(d, hi[axis] - mlo[axis]);
        }
        return d;
    }

    public void save(CompoundTag tag) {
        // Position, rotation and motion are saved as separate doubles, not as Minecraft's Pos,
        // Rotation and Motion lists.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("Yaw", yRot);
        tag.m_128347_("Pitch", xRot);
        tag.m_128347_("MotionX", motion.f_82479_);
        tag.m_128347_("MotionY", motion.f_82480_);
        tag.m_128347_("MotionZ", motion.f_82481_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
    }

    public void load(CompoundTag tag) {
        setPos(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        setRot((float) tag.m_128459_("Yaw"), (float) tag.m_128459_("Pitch"));
        motion = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        onGround = tag.m_128471_("OnGround");
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** The stand-in's client copy: takes over what the server sends about its entity. */
    protected void copyFrom(Entity o) {
        id = o.id;
        setPos(o.x, o.y, o.z);
        motion = o.motion;
        onGround = o.onGround;
        setRot(o.yRot, o.xRot);
        fireTicks = o.fireTicks;
    }
}
