// Stand-in for SPacketSetSlot (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;

/**
 * Unlike the game's class, not a Packet; it cannot be sent.
 */
public class SPacketSetSlot {
    private final int windowId;
    private final int slot;
    private final ItemStack item;

    public SPacketSetSlot(int windowIdIn, int slotIn, ItemStack itemIn) {
        this.windowId = windowIdIn;
        this.slot = slotIn;
        this.item = itemIn.func_77946_l();
    }

    public int func_149175_c() {
        return windowId;
    }

    public int func_149173_d() {
        return slot;
    }

    public ItemStack func_149174_e() {
        return item;
    }
}
