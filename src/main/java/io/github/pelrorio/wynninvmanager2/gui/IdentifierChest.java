/*
 * Identifier screen. When slot 8 holds an item, it reads the price from the second tooltip line
 * and draws the formatted emerald amount at the top right of the panel.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;

public class IdentifierChest extends GameChest {
    /**
     * The group captures only the digits. "emeralds?" accepts both the singular and the plural
     * form.
     */
    private static final Pattern PATTERN = Pattern.compile(".*§7Price: §a(\\d+) emeralds?");

    public IdentifierChest(IInventory inventory) {
        super(inventory);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        Slot slot = field_147002_h.func_75139_a(8);
        if(slot.func_75216_d()) {
            List<String> tooltip = Utils.getTooltip(slot.func_75211_c());
            // Requires more than two lines even though only index 1 is read.
            if(tooltip.size() > 2) {
                String s = tooltip.get(1);
                Matcher matcher = PATTERN.matcher(s);
                if(matcher.find()) {
                    // A digit run longer than int can hold makes parseInt throw.
                    String amount = Utils.formatNumbers(Integer.parseInt(matcher.group(1)));
                    String display = ChatFormatting.GREEN + "" + amount + " ²";
                    // Right-aligns the text 7 pixels inside the panel's right edge and 5 pixels
                    // below its top.
                    int left = field_147003_i + field_146999_f - Utils.getFontRenderer().func_78256_a(display) - 7;
                    int top = field_147009_r + 5;
                    Utils.getFontRenderer().func_175063_a(display, left, top, 0x55FF55);
                    // Rebinds the GUI texture after the text is drawn.
                    field_146297_k.field_71446_o.func_110577_a(field_110324_m);

                }
            }
        }
    }
}
