/*
 * Refreshes stored item data from the hovered stack as a side effect when SMART_UPDATE is on,
 * trying equipment first and ingredient only when the equipment update gives null, and reports
 * each update in chat.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.item.ItemStack;

public class SmartUpdateAnalyser implements Analyser{
    @Override
    public List<String> analysis(ItemStack stack, List<String> tooltip) {
        if(!stack.func_190926_b()) {
            if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SMART_UPDATE)) {
                RegularEquipment equipment = RegularEquipment.updateFromItem(stack);
                if(equipment != null) {
                    Utils.sendMessage(ChatFormatting.GREEN + "Updated Equipment " + equipment.getFormattedDisplayName());
                } else {
                    Ingredient ingredient = Ingredient.updateFromItem(stack);
                    if(ingredient != null) {
                        Utils.sendMessage(ChatFormatting.GREEN + "Updated Ingredient " + ingredient.getFormattedDisplayName());
                    }
                }
            }
        }
        // Always null: this analyser never changes the tooltip.
        return null;
    }
}
