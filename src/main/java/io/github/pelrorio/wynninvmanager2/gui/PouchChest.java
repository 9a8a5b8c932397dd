package io.github.pelrorio.wynninvmanager2.gui;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;

/**
 * A pouch opened as a chest: besides the player's total, the emerald value of the pouch's own
 * contents is shown top right.
 */
public class PouchChest extends GameChest {

    public PouchChest(IInventory inventory) {
        super(inventory);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        int currency = 0;
        for (Slot slot : field_147002_h.field_75151_b) {
            if (getInventorySlotNumber(slot.field_75222_d) < 0 && slot.func_75216_d()) {
                currency += Utils.matchCurrency(slot.func_75211_c());
            }
        }
        // Nothing is drawn for a pouch without emeralds, e.g. an ingredient pouch.
        if (currency > 0) {
            String text = ChatFormatting.GREEN + Utils.formatNumbers(currency) + " ²";
            // Placed like the identifier's price: right-aligned 7 pixels inside, 5 below the top.
            int left = field_147003_i + field_146999_f - Utils.getFontRenderer().func_78256_a(text) - 7;
            Utils.getFontRenderer().func_175063_a(text, left, field_147009_r + 5, 0xFFFFFF);
            field_146297_k.field_71446_o.func_110577_a(field_110324_m);
        }
    }
}
