// Stand-in for Minecraft 1.20.1's DamageSource (SRG names); only what NextLVL calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity direct, causing;
    private final boolean bypassesInvulnerability;

    DamageSource(String type, Entity direct, Entity causing, boolean bypassesInvulnerability) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    @Override public String toString() { return type; }
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
}
