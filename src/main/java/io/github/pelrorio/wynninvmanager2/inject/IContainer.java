package io.github.pelrorio.wynninvmanager2.inject;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * A container that stands in for another one: it shares the wrapped container's slot list and
 * hands every call on to it, so subclasses only override what they want to watch.
 */
public abstract class IContainer extends Container {
    protected final Container instance;

    public IContainer(Container instance) {
        this.instance = instance;
        this.field_75151_b = instance.field_75151_b;
        this.field_75153_a = instance.field_75153_a;
        this.field_75152_c = instance.field_75152_c;
    }

    /**
     * The game writes the window id into the open container, which is this wrapper, so it is
     * copied to the wrapped container before each call that may need it.
     */
    protected Container sync() {
        instance.field_75152_c = field_75152_c;
        return instance;
    }

    @Override
    public Slot func_75139_a(int slotId) {
        return sync().func_75139_a(slotId);
    }

    @Override
    public short func_75136_a(InventoryPlayer invPlayer) {
        return sync().func_75136_a(invPlayer);
    }

    @Override
    public void func_75141_a(int slotID, ItemStack stack) {
        sync().func_75141_a(slotID, stack);
    }

    @Override
    public void func_190896_a(List<ItemStack> items) {
        sync().func_190896_a(items);
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return sync().func_75145_c(playerIn);
    }

    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        sync().func_75134_a(playerIn);
    }
}
