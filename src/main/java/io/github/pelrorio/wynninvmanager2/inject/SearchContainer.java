/*
 * Wraps a Container so that when func_190896_a receives a list of stacks, the stacks in columns 0
 * to 6 of each row, excluding the final 36 entries, are checked before the list goes on to
 * IContainer. When SMART_UPDATE is on, each non-empty checked stack goes to
 * RegularEquipment.updateFromItem or Ingredient.updateFromItem, and a green chat line reports each
 * match.
 */
package io.github.pelrorio.wynninvmanager2.inject;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public class SearchContainer extends IContainer {
    public SearchContainer(Container instance) {
        super(instance);
    }

    @Override
    public void func_190896_a(List<ItemStack> items) {
        // Skip the 36 player inventory slots and the last two columns of each row
        for(int i = 0; i < items.size() - 36; i ++) {
            // With 90 stacks, i runs 0 to 53 and i % 9 keeps 0 to 6, so indexes 7, 8, 16, 17 and
            // so on are skipped; with 36 or fewer stacks the loop does not run.
            if (i % 9 < 7) {
                onUpdateItem(items.get(i));
            }
        }
        // The same list, skipped slots included, is passed on after the scan.
        super.func_190896_a(items);
    }

    private void onUpdateItem(ItemStack stack) {
        if (stack.func_190926_b() || !WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SMART_UPDATE))
            return;

        RegularEquipment equipment = RegularEquipment.updateFromItem(stack);
        if (equipment != null) {
            Utils.sendMessage(ChatFormatting.GREEN + "Updated Equipment " + equipment.getFormattedDisplayName());
        } else {
            // Runs only when the equipment update returned null, so a stack is never reported as
            // both.
            Ingredient ingredient = Ingredient.updateFromItem(stack);
            if (ingredient != null) {
                Utils.sendMessage(ChatFormatting.GREEN + "Updated Ingredient " + ingredient.getFormattedDisplayName());
            }
        }
    }
}
