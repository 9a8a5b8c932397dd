// Stand-in for ContainerChest (Minecraft 1.11.2 / Forge host): chest rows, then the 27 main and 9 hotbar player slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerChest extends Container {
    public ContainerChest(IInventory playerInventory, IInventory chestInventory, EntityPlayer player) {
        int rows = chestInventory.func_70302_i_() / 9;
        for (int i = 0; i < rows * 9; i++) func_75146_a(new Slot(chestInventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addPlayerSlots(playerInventory, 8, 103 + (rows - 4) * 18);
    }
}
