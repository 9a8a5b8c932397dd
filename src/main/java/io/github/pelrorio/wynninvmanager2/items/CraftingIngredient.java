/*
 * Defines the contract for crafting ingredients, plus helpers for effectiveness labels and for
 * choosing the ingredients a recipe can use. The nested Table models six slots in a grid two
 * columns wide and three rows tall, where slot i sits at (i%2, i/2). Each ingredient's modifier
 * map is applied to other slots, and the values are summed per target slot, with any target off
 * the grid discarded. getModifiedIngredients then wraps each placed ingredient with its slot's
 * total.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.crafted.EquipmentRecipe;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.Position;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ComplexRange;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Represent the ingredient item used for crafting Crafted item
 */
public abstract class CraftingIngredient extends GameItem implements AttributeHolder, NamedItem {

    public abstract Map<Position, Integer> getModifierMap();

    public abstract List<String> getModifiedTooltip(int effectiveness);

    public abstract Map<Attribute, ComplexRange> getModifiedRange(int effectiveness);

    public abstract int getModifiedSkillRequirement(SkillPoint skill, int effectiveness);

    public abstract boolean canModifyEffective();

    public abstract int getCharges();

    public abstract int getDuration();

    public abstract double getDurability();

    public abstract int getSkillRequirement(SkillPoint skill);

    public String getFormattedDisplayName(){
        return getDisplayName();
    }

    public ModifiedIngredient toModifiedIngredient(int effectiveness){
        return new ModifiedIngredient(this, effectiveness);
    }

    /**
     * Colour encodes the value: green when positive, red when negative, gray when zero. When not
     * available, it is dark gray whatever the value.
     */
    public static String getEffectiveLabel(int value, boolean available) {
        String text = Utils.sign(value)+"%";
        if(available){
            if(value > 0){
                return ChatFormatting.GREEN + text;
            }else if(value < 0){
                return ChatFormatting.RED + text;
            }else{
                return ChatFormatting.GRAY + text;
            }
        }else{
            return ChatFormatting.DARK_GRAY + text;
        }
    }

    /**
     * Keeps ingredients that list the recipe's profession and whose level is at most the recipe's
     * maximum level. Powders are appended only for equipment recipes.
     */
    public static List<CraftingIngredient> getAvailableIngredients(Recipe recipe) {
        Profession profession = recipe.getProfession();
        int level = recipe.getMaxLevel();
        List<CraftingIngredient> ingredients = Ingredient.getLibrary().stream()
                .filter(x -> x.getProfessions().contains(profession))
                .filter(x -> x.getLevel() <= level)
                .collect(Collectors.toList());
        if(recipe instanceof EquipmentRecipe){
            ingredients.addAll(Powder.getLibrary());
        }
        return ingredients;
    }

    public static class Table {
        private Map<Position, CraftingIngredient> table = Maps.newHashMap();

        public void clear(){
            table.clear();
        }

        /**
         * Expects at least six entries and throws IndexOutOfBoundsException otherwise. Index 3,
         * for example, goes to (1,1). Null entries are stored as empty slots.
         */
        public void put(List<CraftingIngredient> ingredients) {
            for(int i=0; i<6; i++){
                int x = i%2;
                int y = i/2;
                CraftingIngredient ingredient = ingredients.get(i);
                table.put(new Position(x, y), ingredient);
            }
        }

        /**
         * Always returns six entries in slot order, with null for empty slots.
         */
        public List<CraftingIngredient> getRawIngredients() {
            List<CraftingIngredient> list = Lists.newArrayList();
            for(int i=0; i<6; i++){
                int x = i%2;
                int y = i/2;
                Position position = new Position(x, y);
                list.add(table.getOrDefault(position, null));
            }
            return list;
        }

        /**
         * Each slot's summed modifier is passed in as effectiveness, defaulting to 0 when no
         * ingredient targets that slot.
         */
        public List<ModifiedIngredient> getModifiedIngredients(){
            List<ModifiedIngredient> list = Lists.newArrayList();
            Map<Position, Integer> modifiers = getModifierValues();
            for(int i=0; i<6; i++){
                int x = i%2;
                int y = i/2;
                Position position = new Position(x, y);
                CraftingIngredient ingredient = table.getOrDefault(position, null);
                if(ingredient == null){
                    list.add(null);
                }else{
                    int value = modifiers.getOrDefault(position, 0);
                    list.add(ingredient.toModifiedIngredient(value));
                }
            }
            return list;
        }

        /**
         * Each modifier key is applied as an offset from the source slot. The index check bounds
         * the row, but a target at x = -1, y = 1 gives index 1 while lying off the grid, so x is
         * checked on its own as well. Values aimed at the same slot add up; for example, +20 and
         * -10 give 10.
         */
        public Map<Position, Integer> getModifierValues() {
            Map<Position, Integer> modifierValues = Maps.newHashMap();
            for(int i=0; i<6; i++){
                int x = i%2;
                int y = i/2;
                Position position = new Position(x, y);
                CraftingIngredient ingredient = table.get(position);
                if(ingredient == null)continue;
                Map<Position, Integer> modifierMap = ingredient.getModifierMap();
                for(Map.Entry<Position, Integer> entry : modifierMap.entrySet()) {
                    Position target = position.offset(entry.getKey());
                    int targetIndex = target.getX() + target.getY() * 2;
                    if(targetIndex < 0 || targetIndex >= 6 || target.getX() < 0 || target.getX() >= 2)continue;
                    int value = modifierValues.getOrDefault(target, 0);
                    modifierValues.put(target, value + entry.getValue());
                }
            }
            return modifierValues;
        }
    }
}
