// Stand-in for Minecraft 1.20.1's AbstractArrow (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private int knockback;
    private boolean inGround;
    private int groundTicks;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.m_20185_(), shooter.getEyeY() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    /**
     * Ignores the flag here; Minecraft's arrow stores it and adds random bonus damage on hit.
     */
    public void m_36762_(boolean crit) { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (++groundTicks >= 1200) m_146870_();
            return;
        }
        moveAndHit();
        Vec3 m = m_20184_();
        if (!inGround) m_20334_(m.f_82479_ * 0.99, m.f_82480_ * 0.99 - 0.05, m.f_82481_ * 0.99);
    }

    /** Damage is the arrow's speed times its base damage, rounded up. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Vec3 m = m_20184_();
        int damage = (int) Math.ceil(Math.sqrt(m.m_82556_()) * baseDamage);
        Entity owner = m_19749_();
        if (getRemainingFireTicks() > 0) target.m_20254_(5);
        if (target.m_6469_(m_269291_().arrow(owner == null ? this : owner), damage) && knockback > 0) {
            Vec3 push = new Vec3(m.f_82479_, 0, m.f_82481_).m_82541_();
            Vec3 t = target.m_20184_();
            target.m_20334_(t.f_82479_ + push.f_82479_ * knockback * 0.6, t.f_82480_ + 0.1, t.f_82481_ + push.f_82481_ * knockback * 0.6);
        }
        // Always removed after an entity hit; Minecraft's arrow bounces off a target that takes no
        // damage.
        m_146870_();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        m_20256_(Vec3.f_82478_);
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
