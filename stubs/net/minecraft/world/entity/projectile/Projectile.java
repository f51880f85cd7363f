// Stand-in for Minecraft 1.20.1's Projectile (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    public Entity m_19749_() { return owner; }

    /** Shoots along the shooter's view (pitch, yaw) at the given speed, plus the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        // Unlike Minecraft, whose shot adds a random spread scaled by inaccuracy, this stub
        // ignores the inaccuracy argument, so each shot flies exactly along the view direction.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        Vec3 dir = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch)).m_82541_();
        Vec3 sm = shooter.m_20184_();
        m_20334_(dir.f_82479_ * velocity + sm.f_82479_, dir.f_82480_ * velocity + (shooter.m_20096_() ? 0 : sm.f_82480_),
                dir.f_82481_ * velocity + sm.f_82481_);
        setRot(yRot, xRot);
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result instanceof BlockHitResult block) onHitBlock(block);
    }

    /**
     * Empty here; in Minecraft a projectile hitting a block calls the block state's
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {
    }

    protected void m_5790_(EntityHitResult result) {
    }

    /** Moves by the motion, hitting the nearest living entity (not the owner) or solid block on the way. */
    protected void moveAndHit() {
        Vec3 from = new Vec3(m_20185_(), m_20186_(), m_20189_()), m = m_20184_();
        HitResult hit = null;
        double best = 1;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, grow(m_20191_(), m).m_82400_(1), e -> e != owner && e.m_6084_())) {
            double t = enterTime(from, m, e.m_20191_().m_82400_(0.3));
            if (t >= 0 && t <= best) { best = t; hit = new EntityHitResult(e); }
        }
        int steps = (int) Math.ceil(Math.sqrt(m.m_82556_()) * 4) + 1;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            if (t > best) break;
            Vec3 at = new Vec3(from.f_82479_ + m.f_82479_ * t, from.f_82480_ + m.f_82480_ * t, from.f_82481_ + m.f_82481_ * t);
            if (!m_9236_().m_45756_(this, new AABB(at.f_82479_, at.f_82480_, at.f_82481_, at.f_82479_, at.f_82480_, at.f_82481_).m_82400_(1.0E-4))) {
                best = t;
                hit = new BlockHitResult();
                break;
            }
        }
        setPos(from.f_82479_ + m.f_82479_ * best, from.f_82480_ + m.f_82480_ * best, from.f_82481_ + m.f_82481_ * best);
        if (hit != null) m_6532_(hit);
    }

    private static AABB grow(AABB b, Vec3 m) {
        return new AABB(Math.min(b.f_82288_, b.f_82288_ + m.f_82479_), Math.min(b.f_82289_, b.f_82289_ + m.f_82480_), Math.min(b.f_82290_, b.f_82290_ + m.f_82481_),
                Math.max(b.f_82291_, b.f_82291_ + m.f_82479_), Math.max(b.f_82292_, b.f_82292_ + m.f_82480_), Math.max(b.f_82293_, b.f_82293_ + m.f_82481_));
    }

    /** The fraction of the move from p by m at which it enters box b (-1 if it does not). */
    private static double enterTime(Vec3 p, Vec3 m, AABB b) {
        double enter = 0, exit = 1;
        double[] from = {p.f_82479_, p.f_82480_, p.f_82481_}, d = {m.f_82479_, m.f_82480_, m.f_82481_};
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (from[i] <= lo[i] || from[i] >= hi[i]) return -1;
                continue;
            }
            double t1 = (lo[i] - from[i]) / d[i], t2 = (hi[i] - from[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? enter : -1;
    }
}
