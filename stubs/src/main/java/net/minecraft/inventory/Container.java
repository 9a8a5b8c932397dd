// Stand-in for Container (Minecraft 1.11.2 / Forge host): slots over inventories, window id and transaction ids.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    public NonNullList<ItemStack> field_75153_a = NonNullList.func_191196_a();
    public List<Slot> field_75151_b = new ArrayList<>();
    public int field_75152_c;
    private short transactionID;

    public Container() {
    }

    protected Slot func_75146_a(Slot slotIn) {
        slotIn.field_75222_d = field_75151_b.size();
        field_75151_b.add(slotIn);
        field_75153_a.add(ItemStack.field_190927_a);
        return slotIn;
    }

    public Slot func_75139_a(int slotId) {
        return field_75151_b.get(slotId);
    }

    public void func_75141_a(int slotID, ItemStack stack) {
        func_75139_a(slotID).func_75215_d(stack);
    }

    public void func_190896_a(List<ItemStack> p_190896_1_) {
        for (int i = 0; i < p_190896_1_.size(); i++) func_75139_a(i).func_75215_d(p_190896_1_.get(i));
    }

    public short func_75136_a(InventoryPlayer invPlayer) {
        return ++transactionID;
    }

    /**
     * Always true here; in Minecraft this method is abstract, so each container decides.
     */
    public boolean func_75145_c(EntityPlayer playerIn) {
        return true;
    }

    /**
     * Empty here; Minecraft's version drops any stack the player holds on the cursor.
     */
    public void func_75134_a(EntityPlayer playerIn) {
    }

    protected void addPlayerSlots(IInventory playerInventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) func_75146_a(new Slot(playerInventory, col + row * 9 + 9, x + col * 18, y + row * 18));
        }
        for (int col = 0; col < 9; col++) func_75146_a(new Slot(playerInventory, col, x + col * 18, y + 58));
    }
}
