// Stand-in for Minecraft 1.20.1's DamageSources (SRG names); only what NextLVL calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource(player, false); }
    /**
     * The projectile is dropped; real two-entity sources keep it as the direct entity.
     */
    public DamageSource m_269390_(Entity projectile, Entity owner) { return new DamageSource(owner, false); }
    public DamageSource m_269425_() { return new DamageSource(null, false); }
    public DamageSource arrow(Entity owner) { return new DamageSource(owner, false); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(mob, false); }
    public DamageSource generic() { return new DamageSource(null, false); }
    public DamageSource onFire() { return new DamageSource(null, false); }
    public DamageSource genericKill() { return new DamageSource(null, true); }
}
