// Stand-in for PlayerControllerMP (Minecraft 1.11.2 / Forge host), only the members this mod uses; the field order is
// the game's ([0] mc, [1] connection). windowClick moves stacks between the slot and the mouse cursor (left button:
// take, place or swap; right button: take half or place one; a THROW click drops one item, or the stack with button 1)
// and sends the click to the server.
// The cursor stack lives here because this stand-in's InventoryPlayer has none.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CPacketClickWindow;

public class PlayerControllerMP {
    private final Minecraft mc;
    private NetHandlerPlayClient connection;
    private ItemStack heldStack = ItemStack.field_190927_a;

    public PlayerControllerMP(Minecraft mcIn, NetHandlerPlayClient netHandler) {
        this.mc = mcIn;
        this.connection = netHandler;
    }

    public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
        short transaction = player.field_71070_bA.func_75136_a(player.field_71071_by);
        Slot slot = player.field_71070_bA.func_75139_a(slotId);
        ItemStack clicked = slot.func_75211_c().func_77946_l();
        ItemStack inSlot = slot.func_75211_c();
        if (type == ClickType.THROW) {
            split(inSlot, mouseButton == 0 ? 1 : inSlot.func_190916_E());
            slot.func_75215_d(inSlot.func_190926_b() ? ItemStack.field_190927_a : inSlot);
        } else if (heldStack.func_190926_b()) {
            int take = mouseButton == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
            heldStack = split(inSlot, take);
            slot.func_75215_d(inSlot.func_190926_b() ? ItemStack.field_190927_a : inSlot);
        } else if (inSlot.func_190926_b()) {
            ItemStack placed = split(heldStack, mouseButton == 0 ? heldStack.func_190916_E() : 1);
            slot.func_75215_d(placed);
            if (heldStack.func_190926_b()) {
                heldStack = ItemStack.field_190927_a;
            }
        } else {
            slot.func_75215_d(heldStack);
            heldStack = inSlot;
        }
        this.connection.func_147297_a(new CPacketClickWindow(windowId, slotId, mouseButton, type, clicked, transaction));
        return clicked;
    }

    private static ItemStack split(ItemStack stack, int amount) {
        ItemStack part = stack.func_77946_l();
        part.func_190920_e(amount);
        stack.func_190920_e(stack.func_190916_E() - amount);
        return part;
    }

    public ItemStack getHeldStack() {
        return heldStack;
    }

    public void setHeldStack(ItemStack stack) {
        this.heldStack = stack;
    }
}
