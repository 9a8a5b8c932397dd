// Stand-in for SPacketWindowItems (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.server;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class SPacketWindowItems {
    private final int windowId;
    private final List<ItemStack> itemStacks;

    public SPacketWindowItems(int windowIdIn, NonNullList<ItemStack> items) {
        this.windowId = windowIdIn;
        this.itemStacks = NonNullList.func_191197_a(items.size(), ItemStack.field_190927_a);
        for (int i = 0; i < items.size(); i++) itemStacks.set(i, items.get(i).func_77946_l());
    }

    public int func_148911_c() {
        return windowId;
    }

    public List<ItemStack> func_148910_d() {
        return itemStacks;
    }
}
