// Stand-in for Forge 47's ArrowLooseEvent; only what NextLVL calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private final ItemStack bow;
    private final boolean hasAmmo;
    /**
     * Final here; Forge gives the charge a setter so listeners can change it.
     */
    private final int charge;

    public ArrowLooseEvent(Player player, ItemStack bow, int charge, boolean hasAmmo) {
        super(player);
        this.bow = bow;
        this.charge = charge;
        this.hasAmmo = hasAmmo;
    }

    public ItemStack getBow() { return bow; }
    public boolean hasAmmo() { return hasAmmo; }
    public int getCharge() { return charge; }
}
