/*
 * Shared base for crafted armour-type items, adding health and per-element defence. Health is the
 * recipe's state range scaled by the core's material bonus. Defences are rebuilt from powder slots
 * whenever the ingredients change: each powder adds its defence bonus to its own element and its
 * opposite bonus to the opposite element.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class CraftedWearable extends CraftedEquipment {
    protected Map<Element, Integer> elementDefences;

    public CraftedWearable(EquipmentRecipe recipe, Material material1, Material material2) {
        super(recipe, material1, material2);
        elementDefences = new HashMap<>();
    }

    public CraftedWearable(JsonObject data) {
        super(data);
    }

    public int getElementDefence(Element element) {
        return elementDefences.getOrDefault(element, 0);
    }

    /**
     * Health shows a "+" only for positive values and adds a "to" part when min and max differ;
     * elements with zero defence are left out.
     */
    public List<String> getDefenseTooltip() {
        List<String> tooltip = Lists.newArrayList();
        if (getMinHealth() != 0 || getMaxHealth() != 0) {
            String health = (getMinHealth() > 0 ? "+" : "") + getMinHealth();
            if (getMaxHealth() != getMinHealth()) {
                health += " to " + (getMaxHealth() > 0 ? "+" : "") + getMaxHealth();
            }
            tooltip.add(ChatFormatting.DARK_RED + "\u2764 Health: " + health);
        }
        for (Element element : Element.getElements()) {
            int value = getElementDefence(element);
            if (value == 0) continue;
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
        }
        return tooltip;
    }

    @Override
    public void setIngredients(List<ModifiedIngredient> ingredients) {
        super.setIngredients(ingredients);
        // A new map is built on each call, so defences from the previous ingredients do not carry
        // over.
        elementDefences = new HashMap<>();
        ingredients.stream()
                .filter(Objects::nonNull)
                .map(ModifiedIngredient::getIngredient)
                .filter(x -> x instanceof Powder)
                .map(x -> (Powder) x)
                .forEach(powder -> {
                    Element element = powder.getElement();
                    int current = elementDefences.getOrDefault(element, 0);
                    // A powder adds to two elements, its own and its opposite. Two powders of the
                    // same element stack their bonuses.
                    elementDefences.put(element, current + powder.getDefenceBonus());
                    Element oppositeElement = powder.getOppositeElement();
                    int oppositeCurrent = elementDefences.getOrDefault(oppositeElement, 0);
                    elementDefences.put(oppositeElement, oppositeCurrent + powder.getOppositeDefenceBonus());
                });
    }

    /**
     * Health for this item is taken as the top of its range.
     */
    public int getHealth() {
        return getMaxHealth();
    }

    public int getMinHealth() {
        // The product is truncated. For example, bonus 1.1 with states 200 and 250 gives health
        // 220 to 275.
        return (int) (core.getMaterialBonus() * recipe.getMinState());
    }

    public int getMaxHealth() {
        return (int) (core.getMaterialBonus() * recipe.getMaxState());
    }
}
