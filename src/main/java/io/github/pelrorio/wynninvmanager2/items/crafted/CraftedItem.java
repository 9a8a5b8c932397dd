/*
 * Models a crafted item as a recipe, two materials and up to six ingredient slots, and turns that
 * into summed attribute ranges and a compact share code. Core owns the slots; its setIngredients
 * rebuilds the attribute map, and its constructor fixes a material bonus that subclasses use to
 * scale bases. CraftRecipe wraps a recipe and a Core as a displayable GameItem. The same Core
 * object is held by the item and by each CraftRecipe made from it, so later slot changes show in
 * both. getShareID and read use one character layout: twelve ingredient characters, two recipe
 * characters, a material digit, then a trailing digit.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.WynnBuilderMapper;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ComplexRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CraftingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;

public interface CraftedItem {
    String URL_BASE = "https://wynnbuilder.github.io/crafter.html#1";

    Recipe getRecipe();

    GameItem toGameItem();

    boolean isCustomItem();

    int getMinLevel();

    int getMaxLevel();

    void setDisplayName(String displayName);

    void setIngredients(List<ModifiedIngredient> ingredients);

    String getDisplayName();

    JsonObject getData();

    CraftRecipe getCraftRecipe();

    /**
     * Holds the ingredient slots and the attribute ranges derived from them. The attribute map is
     * valid only after setIngredients has run, since the constructor leaves it empty.
     */
    class Core implements AttributeHolder {
        /**
         * Starts as six empty slots. A null entry is an empty slot and is skipped when attributes
         * are summed or an ID is built.
         */
        private List<ModifiedIngredient> ingredients = Lists.newArrayList(null, null, null, null, null, null);
        private final Map<Attribute, CraftingRange> attributes = Maps.newHashMap();
        private final Material material1;
        private final Material material2;
        /**
         * Weighted average of the two materials' tier coefficients, fixed at construction; later
         * slot changes do not alter it.
         */
        private final double materialBonus;

        public Core(Recipe recipe, Material material1, Material material2) {
            this.material1 = material1;
            this.material2 = material2;
            Map<String, Integer> materials = recipe.getMaterials();
            int count1 = materials.getOrDefault(material1.getItemName(), 0);
            int count2 = materials.getOrDefault(material2.getItemName(), 0);
            // Each coefficient is weighted by how many of that material the recipe needs. For
            // example, counts 2 and 1 with coefficients 1.0 and 1.3 give (2.0 + 1.3) / 3 = 1.1. A
            // material the recipe does not list counts as 0 and adds nothing.
            materialBonus = (count1 * material1.getTier().getCoefficient() + count2 * material2.getTier().getCoefficient()) / (count1 + count2);
        }

        /**
         * Returns a new list, so callers can edit it without touching the slots; the ingredient
         * objects inside are the same.
         */
        public List<ModifiedIngredient> getIngredients() {
            return Lists.newArrayList(ingredients);
        }

        /**
         * True when any non-empty slot holds a CustomItem.
         */
        public boolean isCustomItem() {
            return ingredients.stream()
                    .filter(Objects::nonNull)
                    .map(ModifiedIngredient::getIngredient)
                    .anyMatch(x -> x instanceof CustomItem);
        }

        public double getMaterialBonus() {
            return materialBonus;
        }

        public Material getMaterial1() {
            return material1;
        }

        public Material getMaterial2() {
            return material2;
        }

        @Override
        public CraftingRange getRange(Attribute attribute) {
            // Attributes with no ranges, including those dropped for summing to zero, read as
            // CRAFTING_ZERO rather than null.
            return attributes.getOrDefault(attribute, CraftingRange.CRAFTING_ZERO);
        }

        @Override
        public Map<Attribute, CraftingRange> getAttributes() {
            // Returns the live map, so changes by a caller alter this core's attributes directly.
            return attributes;
        }

        @Override
        public Collection<Attribute> getSortedAttributes() {
            List<Attribute> keys = Lists.newArrayList(attributes.keySet());
            Attribute.sortAttributes(keys);
            return keys;
        }

        /**
         * Builds one line per attribute in sorted order and puts a blank line wherever the group
         * name changes from the line before. This depends on sortAttributes keeping each group's
         * attributes together; attributes whose formatting returns null add no line and do not
         * change the tracked group.
         */
        public List<String> getAttributeTooltip() {
            List<String> tooltip = Lists.newArrayList();
            List<Attribute> keys = Lists.newArrayList(attributes.keySet());
            Attribute.sortAttributes(keys);
            String last = null;
            for (Attribute key : keys) {
                Range range = attributes.get(key);
                if (range == null) continue;
                String s = key.formatting(range.getMinValue(), range.getMaxValue());
                if (s == null) continue;
                String name = key.getGroup().getName();
                if (last != null && !last.equals(name)) tooltip.add("");
                last = name;
                tooltip.add(s);
            }
            return tooltip;
        }

        /**
         * Replaces the slots and rebuilds every attribute range from scratch. Input past six
         * entries is dropped, and a shorter list is not padded back to six, which changes how many
         * lines the recipe tooltip shows.
         */
        public void setIngredients(List<ModifiedIngredient> ingredients) {
            this.ingredients = ingredients.stream()
                    .limit(6)
                    .collect(Collectors.toList());
            // Clearing first keeps ranges from an earlier set of ingredients from adding to the
            // new ones.
            attributes.clear();
            for (ModifiedIngredient ingredient : this.ingredients) {
                if (ingredient == null) continue;
                Map<Attribute, ComplexRange> map = ingredient.getAttributes();
                for (Map.Entry<Attribute, ComplexRange> entry : map.entrySet()) {
                    Attribute attribute = entry.getKey();
                    Range value = entry.getValue();
                    // The first ingredient with an attribute creates its range using that
                    // attribute's inverted flag; each later one is added onto it, so the result
                    // sums all slots.
                    CraftingRange range = attributes.get(attribute);
                    if (range == null) {
                        range = new CraftingRange(value, attribute.isInverted());
                        attributes.put(attribute, range);
                    } else {
                        range.addRange(value);
                    }
                }
            }
            // Attributes whose total range equals zero, for example +5 and -5 from two
            // ingredients, are gathered first and removed afterward; removing them during the
            // stream over entrySet would modify the map while iterating it.
            List<Attribute> collect = attributes.entrySet().stream()
                    .filter(e -> e.getValue().isEquals(Range.ZERO))
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
            for (Attribute attribute : collect) {
                attributes.remove(attribute);
            }
        }
    }

    /**
     * GameItem view of a recipe with a chosen core, used for the recipe tooltip and for share
     * codes.
     */
    class CraftRecipe extends GameItem {
        private final Recipe recipe;
        private final Core core;
        private String itemName;

        public CraftRecipe(Recipe recipe, Core core) {
            this.recipe = recipe;
            this.core = core;
            // Color codes are stripped from the recipe's crafted name to form the default item
            // name; setItemName can replace it.
            this.itemName = Utils.removeColor(recipe.getCraftedName());
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public Recipe getRecipe() {
            return recipe;
        }

        public Material getMaterial1() {
            return core.getMaterial1();
        }

        public Material getMaterial2() {
            return core.getMaterial2();
        }

        /**
         * Null stays in place for an empty slot, so each index still matches its slot number.
         */
        public List<CraftingIngredient> getIngredients() {
            return core.getIngredients().stream()
                    .map(x -> x == null ? null : x.getIngredient())
                    .collect(Collectors.toList());
        }

        /**
         * Each slot adds a two-character ID, in slot order, as read() expects. Empty slots and
         * ingredients with no mapping are written as ID 4000. The result is null when the recipe
         * has no mapping.
         */
        public String getShareID() {
            StringBuilder builder = new StringBuilder();
            for (ModifiedIngredient ingredient : core.ingredients) {
                int id = 4000;
                if (ingredient != null) {
                    WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.INGREDIENT, ingredient.getName());
                    if (mapper != null) id = mapper.getId();
                }
                builder.append(Utils.encodeID(id, 2));
            }
            WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.RECIPE, recipe.getName());
            if (mapper == null) return null;
            builder.append(mapper.getEncodedID(2));
            // Packs both material star counts into one digit: stars1 + (stars2 - 1) * 3. For
            // example, 2 stars and 3 stars give 2 + 6 = 8; read() maps 8 back to 2 and 3.
            int materialID = getMaterial1().getTier().getStars() + (getMaterial2().getTier().getStars() - 1) * 3;
            builder.append(materialID);
            // Placeholder digit at the last position; CraftWeaponRecipe overwrites it with the
            // attack speed ordinal.
            builder.append("1");
            return builder.toString();
        }

        @Override
        public ItemStack getIcon() {
            return recipe.getIcon();
        }

        @Override
        public String getDisplayName() {
            return recipe.getDisplayName();
        }

        @Override
        protected List<String> createTooltip() {
            // Lists the two materials with their required counts, then every slot numbered from 1,
            // with empty slots shown as Empty.
            List<String> tooltip = Lists.newArrayList(recipe.getDisplayName(), "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "Materials: ");
            String prefix = ChatFormatting.LIGHT_PURPLE + "- ";
            Map<String, Integer> materials = recipe.getMaterials();
            String count1 = ChatFormatting.GRAY + " x" + materials.get(core.material1.getItemName());
            tooltip.add(prefix + core.material1.getDisplayName() + count1);
            String count2 = ChatFormatting.GRAY + " x" + materials.get(core.material2.getItemName());
            tooltip.add(prefix + core.material2.getDisplayName() + count2);
            tooltip.add("");
            tooltip.add(ChatFormatting.GOLD + "Ingredients: ");
            for (int i = 0; i < core.ingredients.size(); i++) {
                ModifiedIngredient ingredient = core.ingredients.get(i);
                String prefix1 = ChatFormatting.GOLD + "" + (i + 1) + ". ";
                if (ingredient == null) {
                    tooltip.add(prefix1 + ChatFormatting.DARK_GRAY + "Empty");
                } else {
                    tooltip.add(prefix1 + ingredient.getIngredient().getFormattedDisplayName());
                }
            }
            return tooltip;
        }

        @Override
        public int getRarityColor() {
            return recipe.getRarityColor();
        }

        /**
         * Rebuilds a crafted item from a share code by filling a JSON object the same way saved
         * data is shaped, then asks the consumable or equipment classes to build it. Every failure
         * returns null, including exceptions from a code that is too short or an attack speed
         * digit out of range, because the whole build sits inside the catch.
         */
        public static CraftRecipe read(String code) {
            // Characters 12 and 13 hold the recipe ID, after the six two-character ingredient IDs.
            int recipeID = Utils.decodeID(code.substring(12, 14));
            WynnBuilderMapper recipeMapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.RECIPE, recipeID);
            if (recipeMapper == null) return null;
            Recipe recipe = Recipe.getRecipeByName(recipeMapper.getName());
            if (recipe == null) return null;
            try {
                JsonObject data = new JsonObject();
                data.addProperty("recipe", recipe.getName());
                // Reverses the material digit. For example, 8 gives m1 = 1 + 10 % 3 = 2 and m2 =
                // 10 / 3 = 3. Digits outside 1 to 9 are rejected, since 1 to 3 stars for each
                // material gives only those nine values.
                int tiers = code.charAt(14) - '0';
                if (tiers < 1 || tiers > 9) return null;
                int m1 = 1 + (tiers + 2) % 3;
                int m2 = (tiers + 2) / 3;
                // The two material names are taken from the first two keys of the recipe's
                // materials map, in that map's iteration order.
                List<String> keys = Lists.newArrayList(recipe.getMaterials().keySet());
                data.addProperty("material_1", keys.get(0) + " " + m1);
                data.addProperty("material_2", keys.get(1) + " " + m2);
                // The display name is the code itself with a "CR-1" prefix.
                data.addProperty("displayName", "CR-1" + code);
                JsonArray array = new JsonArray();
                // An ingredient ID with no mapping adds a JSON null, which stands for an empty
                // slot.
                for (int i = 0; i < 6; i++) {
                    int ingID = Utils.decodeID(code.substring(i * 2, i * 2 + 2));
                    WynnBuilderMapper ingMapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.INGREDIENT, ingID);
                    array.add(ingMapper == null ? null : new JsonPrimitive(ingMapper.getName()));
                }
                data.add("ingredients", array);
                if (recipe instanceof ConsumableRecipe) {
                    CraftedConsumable consumable = CraftedConsumable.fromData(data);
                    if (consumable != null) {
                        return consumable.getCraftRecipe();
                    }
                } else if (recipe instanceof EquipmentRecipe) {
                    // Equipment data also needs a lowercase category; only weapons read character
                    // 15, as the ordinal of the attack speed.
                    String category = ((EquipmentRecipe) recipe).getEquipmentType().getCategory().toLowerCase();
                    data.addProperty("category", category);
                    if (category.equalsIgnoreCase("weapon")) {
                        int ordinal = code.charAt(15) - '0';
                        CraftedWeapon.CraftAttackSpeed attackSpeed = CraftedWeapon.CraftAttackSpeed.values()[ordinal];
                        data.addProperty("attackSpeed", attackSpeed.name());
                    }
                    CraftedEquipment equipment = CraftedEquipment.fromData(data);
                    if (equipment != null) {
                        return equipment.getCraftRecipe();
                    }
                }
            } catch (Exception ignore) {
            }
            // Reached when the recipe is neither consumable nor equipment, when a build returns
            // null, or after an exception.
            return null;
        }
    }

}
