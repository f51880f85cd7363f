/*
 * A magic projectile that reads its tuning from SkillEffectSettings.getArcaneFireball() each time
 * its tick or hit code runs. The override m_8119_ ends it once maxLifetimeTicks is passed, and it
 * draws a particle trail when the level's f_46443_ flag is set. The hit hooks work only when that
 * flag is clear. m_5790_ deals direct damage to the struck entity, while m_6532_ deals splash
 * damage to other living entities in range, then spawns impact particles, plays a sound and calls
 * m_146870_. Both damage amounts add an intellect bonus taken from the owner's player-stats
 * capability.
 */
package com.drameno.nextlvl.entity.projectile;

import com.drameno.nextlvl.attributes.capability.IPlayerStats;
import com.drameno.nextlvl.attributes.effect.PlayerStatEffects;
import com.drameno.nextlvl.registry.ModEntities;
import com.drameno.nextlvl.registry.ModItems;
import com.drameno.nextlvl.skill.config.SkillEffectSettings;

import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class ArcaneFireballProjectile extends ThrowableItemProjectile {
    /**
     * RGB components shared by the trail dust and the impact dust, so both effects use one colour
     * and differ only in scale: 1.2 for the trail, 1.6 for the impact.
     */
    private static final Vector3f TRAIL_COLOR = new Vector3f(0.78F, 0.24F, 1.0F);

    /**
     * This constructor takes the entity type from the caller, while the other two supply
     * ModEntities.ARCANE_FIREBALL themselves.
     */
    public ArcaneFireballProjectile(EntityType<? extends ArcaneFireballProjectile> type, Level level) {
        super(type, level);
    }

    public ArcaneFireballProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.ARCANE_FIREBALL.get(), shooter, level);
    }

    public ArcaneFireballProjectile(Level level, double x, double y, double z) {
        super(ModEntities.ARCANE_FIREBALL.get(), x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.ARCANE_FIREBALL_PROJECTILE.get();
    }

    @Override
    protected float m_7139_() {
        // Returns a constant zero, where DaggerThrowProjectile returns its configured gravity
        // setting from the same override.
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        // The superclass call comes before the lifetime check, so it still runs on the tick that
        // ends the projectile.
        super.m_8119_();

        SkillEffectSettings.ArcaneFireballSettings settings = SkillEffectSettings.getArcaneFireball();
        // The comparison is strict: with maxLifetimeTicks 40, the early exit happens when f_19797_
        // is 41, not 40, and the trail is skipped on that tick.
        if (this.f_19797_ > settings.maxLifetimeTicks) {
            this.m_146870_();
            return;
        }

        // The trail is drawn only when f_46443_ is set; the hit hooks below use the same flag the
        // opposite way.
        if (this.m_9236_().f_46443_) {
            this.spawnClientTrail();
        }
    }

    private void spawnClientTrail() {
        for (int i = 0; i < 3; i++) {
            // Each random draw is centred by subtracting 0.5 and scaled by 0.18, so a draw of 0.75
            // gives an offset of 0.045. One offset per axis is shared by both particles in a pair.
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.18;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.18;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.18;
            // The dust sits 0.05 higher than the second particle at the same offset, and all three
            // velocity arguments are zero.
            this.m_9236_().m_7106_(new DustParticleOptions(TRAIL_COLOR, 1.2F),
                    this.m_20185_() + offsetX, this.m_20186_() + 0.05 + offsetY, this.m_20189_() + offsetZ,
                    0.0, 0.0, 0.0);
            this.m_9236_().m_7106_(ParticleTypes.f_123799_,
                    this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                    0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            // The same HitResult is passed on so that splashDamage can leave out the entity
            // already struck directly.
            this.splashDamage(result);
            this.spawnImpactParticles();
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11909_, SoundSource.PLAYERS, 0.85F, 0.8F);
            // m_146870_ comes after the splash, particles and sound, which all read this
            // projectile's position.
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Unlike DaggerThrowProjectile, this hook has no check that the target differs from the
        // owner.
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }

        SkillEffectSettings.ArcaneFireballSettings settings = SkillEffectSettings.getArcaneFireball();
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        if (target != null && target.m_6084_()) {
            // directDamage is cast to float before the bonus is added. With directDamage 6 and a
            // bonus of 1.5, the target is asked to take 7.5.
            if (target.m_6469_(this.m_269291_().m_269390_(this, owner), (float) settings.directDamage + getIntellectBonus(owner))
                    && settings.directFireSeconds > 0) {
                target.m_20254_(settings.directFireSeconds);
            }
        }
    }

    private void splashDamage(HitResult hitResult) {
        SkillEffectSettings.ArcaneFireballSettings settings = SkillEffectSettings.getArcaneFireball();
        Entity owner = this.m_19749_();

        double radius = settings.splashRadius;
        // The box from m_20191_ is widened by the radius to gather candidates cheaply; the
        // distance check below then cuts that box back to a sphere.
        AABB area = this.m_20191_().m_82400_(radius);

        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            // A null owner matches no entity, so in that case nobody is skipped here.
            if (entity == owner) {
                continue;
            }
            // The entity in an EntityHitResult is left out of the splash; it is the one that
            // m_5790_ damages with directDamage.
            if (hitResult.m_6662_() == HitResult.Type.ENTITY && hitResult instanceof EntityHitResult entityHitResult) {
                if (entity == entityHitResult.m_82443_()) {
                    continue;
                }
            }

            double distSqr = entity.m_20280_(this);
            // Example: with splashRadius 3 the limit is 9. An entity 2.5 away on x and 2.5 on z
            // has distSqr 12.5, so it is skipped even though it lies inside the box.
            if (distSqr > radius * radius) {
                continue;
            }

            // Uses the same damage source construction and intellect bonus as the direct hit, but
            // with splashDamage and splashFireSeconds.
            if (entity.m_6469_(this.m_269291_().m_269390_(this, owner), (float) settings.splashDamage + getIntellectBonus(owner))
                    && settings.splashFireSeconds > 0) {
                entity.m_20254_(settings.splashFireSeconds);
            }
        }
    }

    private static float getIntellectBonus(Entity owner) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        // It stays 0 when the owner is null or lacks the capability.
        final float[] bonus = {0.0F};

        if (owner != null) {
            owner.getCapability(IPlayerStats.PLAYER_STATS_CAP).ifPresent(stats ->
                    bonus[0] = PlayerStatEffects.getIntellectMagicDamageBonus(stats.getIntellect()));
        }

        return bonus[0];
    }

    private void spawnImpactParticles() {
        // The burst needs ServerLevel's m_8767_, so nothing is spawned on any other Level type.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        serverLevel.m_8767_(new DustParticleOptions(TRAIL_COLOR, 1.6F),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                18, 0.2, 0.2, 0.2, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123799_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                24, 0.25, 0.25, 0.25, 0.02);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
