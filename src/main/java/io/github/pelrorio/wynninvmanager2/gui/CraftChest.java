/*
 * Crafting station screen. It wraps its container in a CraftContainer, and when the analysis
 * setting is on it extends the tooltip of the craft button with the tooltip of the item the
 * container reports it would craft.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.inject.CraftContainer;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.client.config.GuiUtils;

public class CraftChest extends GameChest {

    public CraftChest(IInventory inventory) {
        super(inventory);
        // The container is replaced in the constructor, so the cast to CraftContainer in the
        // tooltip method always holds.
        field_147002_h = new CraftContainer(field_147002_h);
    }

    @Override
    protected void func_146285_a(ItemStack stack, int x, int y) {
        if(WynnInvManagerMod.getSettings().isAnalysis()){
            String name = stack.func_82833_r();
            // String.matches must match the whole name, which is why the pattern has .* at both
            // ends.
            if(name.matches(".*§l Craft §r.*")){
                CraftContainer craftContainer = (CraftContainer)field_147002_h;
                CraftedItem item = craftContainer.getCraftedItem();
                // A null crafted item falls through to the normal tooltip.
                if(item != null){
                    List<String> tooltip = Utils.getTooltip(stack);
                    // An empty line separates the button's own lines from the crafted item's
                    // lines.
                    tooltip.add("");
                    tooltip.addAll(item.toGameItem().getTooltip());
                    FontRenderer font = stack.func_77973_b().getFontRenderer(stack);
                    GuiUtils.preItemToolTip(stack);
                    // Uses the shared font renderer when the item supplies none.
                    drawHoveringText(tooltip, x, y, (font == null ? Utils.getFontRenderer() :font));
                    GuiUtils.postItemToolTip();
                    // Returning here keeps the default tooltip from drawing on top.
                    return;
                }
            }
        }
        super.func_146285_a(stack, x, y);
    }
}
