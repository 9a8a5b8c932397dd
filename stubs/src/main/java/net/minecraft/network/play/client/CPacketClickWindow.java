// Stand-in for CPacketClickWindow (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.client;

import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class CPacketClickWindow implements Packet<Object> {
    private final int windowId;
    private final int slotId;
    private final int usedButton;
    private final ClickType mode;
    private final ItemStack clickedItem;
    private final short actionNumber;

    public CPacketClickWindow(int windowIdIn, int slotIdIn, int usedButtonIn, ClickType modeIn, ItemStack clickedItemIn, short actionNumberIn) {
        this.windowId = windowIdIn;
        this.slotId = slotIdIn;
        this.usedButton = usedButtonIn;
        this.mode = modeIn;
        this.clickedItem = clickedItemIn.func_77946_l();
        this.actionNumber = actionNumberIn;
    }

    /**
     * The game's packet defines no toString; this one lists its fields and the item's display name
     * for the printed packet log.
     */
    @Override
    public String toString() {
        return "CPacketClickWindow " + windowId + " " + slotId + " " + usedButton + " " + mode + " " + actionNumber + " " + clickedItem.func_82833_r();
    }
}
