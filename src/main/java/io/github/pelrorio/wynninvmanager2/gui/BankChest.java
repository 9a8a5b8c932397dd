/*
 * Bank chest screen that turns mouse-wheel scrolling into page turns. After normal input handling,
 * it sends a click packet for the arrow item in slot 8 or slot 17, but only when that item is
 * present and its name ends in the expected coloured arrow text.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;

import java.io.IOException;

import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CPacketClickWindow;

import org.lwjgl.input.Mouse;

public class BankChest extends GameChest {

    public BankChest(IInventory inventory) {
        super(inventory);
    }

    @Override
    public void func_146274_d() throws IOException {
        // The default input handling runs first, so wheel events still reach the base screen.
        super.func_146274_d();
        // signum reduces any wheel delta to -1, 0 or 1, so one event triggers at most one click.
        int i = Integer.signum(Mouse.getEventDWheel());
        // Scrolling down targets slot 8, which must hold the right-pointing arrow.
        if(i < 0){
            ItemStack stack = field_147002_h.func_75139_a(8).func_75211_c();
            if(!stack.func_190926_b() && stack.func_82833_r().endsWith("§a >§2>§a>§2>§a>")){
                // The packet carries the window ID, slot, button 0, a PICKUP click and the current
                // stack. Its action number comes from func_75136_a on the player inventory, and it
                // is sent straight over the player's connection.
                CPacketClickWindow packet = new CPacketClickWindow(field_147002_h.field_75152_c, 8,
                        0, ClickType.PICKUP, stack,
                        field_147002_h.func_75136_a(field_146297_k.field_71439_g.field_71071_by));
                field_146297_k.field_71439_g.field_71174_a.func_147298_b().func_179290_a(packet);
            }
        }else if(i > 0){
            // Scrolling up targets slot 17, which must hold the left-pointing arrow.
            ItemStack stack = field_147002_h.func_75139_a(17).func_75211_c();
            if(!stack.func_190926_b() && stack.func_82833_r().endsWith("§a <§2<§a<§2<§a<")){
                CPacketClickWindow packet = new CPacketClickWindow(field_147002_h.field_75152_c, 17,
                        0, ClickType.PICKUP, stack,
                        field_147002_h.func_75136_a(field_146297_k.field_71439_g.field_71071_by));
                field_146297_k.field_71439_g.field_71174_a.func_147298_b().func_179290_a(packet);
            }
        }
    }
}
