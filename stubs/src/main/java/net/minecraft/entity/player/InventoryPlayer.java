// Stand-in for InventoryPlayer (Minecraft 1.11.2 / Forge host): 36 main slots (0-8 hotbar), 4 armour (boots first), 1 off hand.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    @Override
    public int func_70302_i_() {
        return 41;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        for (NonNullList<ItemStack> list : allInventories) {
            if (index < list.size()) return list.get(index);
            index -= list.size();
        }
        return ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : allInventories) {
            if (index < list.size()) {
                list.set(index, stack);
                return;
            }
            index -= list.size();
        }
    }

    @Override
    public ITextComponent func_145748_c_() {
        // A plain "Inventory" here; Minecraft returns a translation component for
        // "container.inventory".
        return new TextComponentString("Inventory");
    }
}
