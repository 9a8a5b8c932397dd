package io.github.pelrorio.wynninvmanager2.inject;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

/**
 * Reads a crafting station: the two material slots, the 2x3 ingredient grid and the recipe named
 * in the Craft button's tooltip, and builds the item that the station would craft.
 */
public class CraftContainer extends IContainer {
    /**
     * Station slots of the two materials, in recipe order.
     */
    private static final int[] MATERIALS = {0, 9};
    /**
     * Station slots of the ingredient grid; entry i is column i % 2, row i / 2, as in
     * CraftingIngredient.Table.
     */
    private static final int[] INGREDIENTS = {2, 3, 11, 12, 20, 21};

    public CraftContainer(Container instance) {
        super(instance);
    }

    /**
     * Null unless the Craft button names a known recipe and both material slots hold known
     * materials. Unknown ingredients count as empty slots.
     */
    public CraftedItem getCraftedItem() {
        Recipe recipe = null;
        // The station's own slots come before the 36 player inventory slots.
        for (int i = 0; i < field_75151_b.size() - 36 && recipe == null; i++) {
            ItemStack stack = func_75139_a(i).func_75211_c();
            if (!stack.func_190926_b() && stack.func_82833_r().matches(".*§l Craft §r.*")) {
                recipe = getRecipe(Utils.getTooltip(stack));
            }
        }
        Material material1 = getMaterial(MATERIALS[0]);
        Material material2 = getMaterial(MATERIALS[1]);
        if (recipe == null || material1 == null || material2 == null) {
            return null;
        }
        List<CraftingIngredient> ingredients = Lists.newArrayList();
        for (int slot : INGREDIENTS) {
            ItemStack stack = func_75139_a(slot).func_75211_c();
            CraftingIngredient ingredient = null;
            if (!stack.func_190926_b()) {
                String name = stack.func_82833_r();
                ingredient = Ingredient.getIngredientByDisplayName(name);
                if (ingredient == null) {
                    ingredient = Powder.getPowderByDisplayName(name);
                }
            }
            ingredients.add(ingredient);
        }
        CraftingIngredient.Table table = new CraftingIngredient.Table();
        table.put(ingredients);
        CraftedItem item = recipe.craftItem(material1, material2);
        item.setIngredients(table.getModifiedIngredients());
        return item;
    }

    private Material getMaterial(int slot) {
        ItemStack stack = func_75139_a(slot).func_75211_c();
        return stack.func_190926_b() ? null : Material.getMaterialByDisplayName(stack.func_82833_r());
    }

    /**
     * The first recipe whose display name without colours, e.g. "Crafted Helmet [Lv. 1-3]",
     * appears in a tooltip line.
     */
    private static Recipe getRecipe(List<String> tooltip) {
        // The library and its plain names are read once, not again for every tooltip line.
        List<Recipe> recipes = Recipe.getLibrary();
        List<String> names = Lists.newArrayList();
        for (Recipe recipe : recipes) {
            names.add(Utils.removeColor(recipe.getDisplayName()));
        }
        for (String line : tooltip) {
            String text = Utils.removeColor(line);
            for (int i = 0; i < recipes.size(); i++) {
                if (text.contains(names.get(i))) {
                    return recipes.get(i);
                }
            }
        }
        return null;
    }
}
