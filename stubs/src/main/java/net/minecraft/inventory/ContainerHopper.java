// Stand-in for ContainerHopper (Minecraft 1.11.2 / Forge host): the hopper's 5 slots, then the 27 main and 9 hotbar player slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerHopper extends Container {
    public ContainerHopper(IInventory playerInventory, IInventory hopperInventoryIn, EntityPlayer player) {
        for (int i = 0; i < hopperInventoryIn.func_70302_i_(); i++) func_75146_a(new Slot(hopperInventoryIn, i, 44 + i * 18, 20));
        addPlayerSlots(playerInventory, 8, 51);
    }
}
