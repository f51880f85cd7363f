// Stand-in for Minecraft 1.20.1's DamageSources (SRG names); only what NextLVL calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player, false); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return new DamageSource("thrown", projectile, owner, false); }
    public DamageSource m_269425_() { return new DamageSource("magic", null, null, false); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource("arrow", arrow, owner, false); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }
    public DamageSource generic() { return new DamageSource("generic", null, null, false); }
    public DamageSource onFire() { return new DamageSource("onFire", null, null, false); }
    public DamageSource genericKill() { return new DamageSource("genericKill", null, null, true); }
}
