// Stand-in for Minecraft 1.20.1's DamageSource (SRG names); only what NextLVL calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causing;
    private final boolean bypassesInvulnerability;

    DamageSource(Entity causing, boolean bypassesInvulnerability) {
        this.causing = causing;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    public Entity m_7639_() { return causing; }
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
}
