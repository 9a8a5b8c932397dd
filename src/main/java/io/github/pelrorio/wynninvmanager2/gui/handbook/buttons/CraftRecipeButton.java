/*
 * Shows a crafted-item recipe as a 24-pixel item button. A left click opens the crafting GUI on
 * that recipe, with the given screen passed as its parent.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.CraftingGui;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class CraftRecipeButton extends GameItemButton {
    private final CraftedItem.CraftRecipe recipe;
    private final List<String> tooltip;
    private GuiScreen parent;

    public CraftRecipeButton(GuiScreen parent, int x, int y, CraftedItem.CraftRecipe recipe) {
        super(-3000, x, y, 24, recipe);
        this.parent = parent;
        this.recipe = recipe;
        // The tooltip is copied once from the recipe and extended with a hint. Later changes to
        // the recipe's tooltip will not appear.
        this.tooltip = Lists.newArrayList(recipe.getTooltip());
        this.tooltip.add("");
        this.tooltip.add(ChatFormatting.GREEN + "Click to open in Crafting");
        this.setClickHandler(this::onClick);
    }

    private void onClick(GameItemButton button, int key) {
        if (key == 0) {
            CraftingGui gui = CraftingGui.openRecipe(parent, recipe);
            // The new CraftingGui replaces the current screen.
            Minecraft.func_71410_x().func_147108_a(gui);
        }
    }

    @Override
    public List<String> getTooltip() {
        return tooltip;
    }
}
