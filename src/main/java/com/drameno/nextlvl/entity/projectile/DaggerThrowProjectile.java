/*
 * A thrown projectile whose damage is set per instance through setDamage, while its gravity,
 * lifetime and trail follow SkillEffectSettings.getDaggerThrow(). m_8119_ ends it after
 * maxLifetimeTicks and, when f_46443_ is set, draws a trail particle on even counter values. On an
 * entity hit with f_46443_ clear, any target other than the owner takes the stored damage, and a
 * successful hit by a living owner hands off to BleedingPassive.tryApplyFromDaggerThrow. The
 * general hit hook spawns impact particles, plays a sound and calls m_146870_.
 */
package com.drameno.nextlvl.entity.projectile;

import com.drameno.nextlvl.registry.ModEntities;
import com.drameno.nextlvl.registry.ModItems;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;
import com.drameno.nextlvl.skill.data.BleedingPassive;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

public class DaggerThrowProjectile extends ThrowableItemProjectile {

    private double damage = 2.0; // Default damage (1 heart)

    public DaggerThrowProjectile(EntityType<? extends DaggerThrowProjectile> type, Level level) {
        super(type, level);
    }

    public DaggerThrowProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.DAGGER_THROW.get(), shooter, level);
    }

    public DaggerThrowProjectile(Level level, double x, double y, double z) {
        super(ModEntities.DAGGER_THROW.get(), x, y, z, level);
    }

    /**
     * Must be called before the hit to have effect. Negative input is clamped, so setDamage(-3)
     * stores 0.0.
     */
    public void setDamage(double damage) {
        this.damage = Math.max(0, damage);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.DAGGER_THROW_PROJECTILE.get();
    }

    @Override
    protected float m_7139_() {
        // Read from settings on each call and cast to float, so no gravity value is stored on the
        // projectile.
        return (float) SkillEffectSettings.getDaggerThrow().gravity;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        SkillEffectSettings.DaggerThrowSettings settings = SkillEffectSettings.getDaggerThrow();
        // Strict comparison: with maxLifetimeTicks 20, the projectile ends when f_19797_ reaches
        // 21.
        if (this.f_19797_ > settings.maxLifetimeTicks) {
            this.m_146870_();
            return;
        }

        if (this.m_9236_().f_46443_) {
            this.spawnClientTrail();
        }
    }

    private void spawnClientTrail() {
        // Only even counter values draw a particle: 0, 2 and 4 draw one, odd values draw none,
        // which halves the trail density.
        if (this.f_19797_ % 2 != 0) {
            return;
        }

        this.m_9236_().m_7106_(ParticleTypes.f_123797_,
                this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_(),
                0.0, 0.0, 0.0);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (this.m_9236_().f_46443_) {
            return;
        }

        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        // The owner is never damaged by its own dagger. A null owner matches only a null target,
        // which the next check rejects anyway.
        if (target == owner) {
            return;
        }

        if (target != null && target.m_6084_()) {
            boolean damaged = target.m_6469_(this.m_269291_().m_269390_(this, owner), (float) damage);
            // Bleeding is tried only when m_6469_ returns true and the owner is a LivingEntity, so
            // a refused hit or an ownerless dagger applies none.
            if (damaged && owner instanceof LivingEntity livingOwner) {
                BleedingPassive.tryApplyFromDaggerThrow(livingOwner, target);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Unlike the fireball there is no splash; only the burst and the sound precede m_146870_.
        this.spawnImpactParticles();
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11685_, SoundSource.PLAYERS, 0.8F, 1.2F);
        this.m_146870_();
    }

    private void spawnImpactParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The burst reuses the trail's particle type at the hit position.
        serverLevel.m_8767_(ParticleTypes.f_123797_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                10, 0.08, 0.08, 0.08, 0.02);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
