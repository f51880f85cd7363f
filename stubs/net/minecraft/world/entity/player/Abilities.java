// Stand-in for Minecraft 1.20.1's Abilities (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35937_;
    public boolean invulnerable, mayfly;

    /** Survival or creative: what each game mode lets the player do. */
    public void setCreative(boolean creative) {
        f_35937_ = invulnerable = mayfly = creative;
        if (!creative) f_35935_ = false;
    }

    public void copyFrom(Abilities o) {
        f_35935_ = o.f_35935_;
        f_35937_ = o.f_35937_;
        invulnerable = o.invulnerable;
        mayfly = o.mayfly;
    }
}
