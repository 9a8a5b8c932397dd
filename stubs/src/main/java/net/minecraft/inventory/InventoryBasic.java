// Stand-in for InventoryBasic (Minecraft 1.11.2 / Forge host): a titled inventory with real slot storage.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class InventoryBasic implements IInventory {
    private final String inventoryTitle;
    private final NonNullList<ItemStack> inventoryContents;

    public InventoryBasic(String title, boolean customName, int slotCount) {
        this.inventoryTitle = title;
        this.inventoryContents = NonNullList.func_191197_a(slotCount, ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() {
        return inventoryContents.size();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < inventoryContents.size() ? inventoryContents.get(index) : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        // Unlike Minecraft, the count is not cut to the stack limit and no change listener is
        // told.
        inventoryContents.set(index, stack);
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentString(inventoryTitle);
    }
}
