// Stand-in for ContainerPlayer (Minecraft 1.11.2 / Forge host): 0 craft result, 1-4 craft grid, 5-8 armour (helmet first),
// 9-35 main, 36-44 hotbar, 45 off hand.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer playerInventory, EntityPlayer player) {
        InventoryBasic crafting = new InventoryBasic("Crafting", false, 5);
        func_75146_a(new Slot(crafting, 0, 154, 28));
        for (int i = 0; i < 4; i++) func_75146_a(new Slot(crafting, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) func_75146_a(new Slot(playerInventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(playerInventory, 8, 84);
        func_75146_a(new Slot(playerInventory, 40, 77, 62));
    }
}
