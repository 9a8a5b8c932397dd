// Stand-in for ContainerHorseInventory (Minecraft 1.11.2 / Forge host): saddle, armour and chest slots, then the player's.
package net.minecraft.inventory;

import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.entity.player.EntityPlayer;

public class ContainerHorseInventory extends Container {
    public ContainerHorseInventory(IInventory playerInventory, IInventory horseInventoryIn, AbstractHorse horse, EntityPlayer player) {
        // No item checks here, unlike Minecraft's saddle and armour slots.
        func_75146_a(new Slot(horseInventoryIn, 0, 8, 18));
        func_75146_a(new Slot(horseInventoryIn, 1, 8, 36));
        for (int i = 2; i < horseInventoryIn.func_70302_i_(); i++) {
            func_75146_a(new Slot(horseInventoryIn, i, 80 + (i - 2) % 5 * 18, 18 + (i - 2) / 5 * 18));
        }
        addPlayerSlots(playerInventory, 8, 84);
    }
}
