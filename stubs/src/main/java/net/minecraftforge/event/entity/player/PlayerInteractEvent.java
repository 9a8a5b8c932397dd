// Stand-in for Forge's PlayerInteractEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.event.entity.EntityEvent;

public class PlayerInteractEvent extends EntityEvent {
    private final EntityPlayer player;
    private final EnumHand hand;

    /**
     * Forge also takes a block position and face, but this stub keeps only the hand.
     */
    public PlayerInteractEvent(EntityPlayer player, EnumHand hand) {
        super(player);
        this.player = player;
        this.hand = hand;
    }

    public EnumHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return player.func_184586_b(hand);
    }
}
