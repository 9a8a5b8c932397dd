/*
 * Models a crafted consumable made from a consumable recipe, two materials and a list of
 * ingredient slots. It can be built fresh with no ingredients, or rebuilt from the JSON that
 * getData writes. setIngredients stores the slots in the shared Core and works out the basic flag,
 * charges and duration bounds that the tooltip, heal and duration getters read. The tooltip is
 * built lazily and cached, and both setDisplayName and setIngredients clear it. A static registry
 * holds saved items keyed by the composite string from getName.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.CraftConsumableInfoGui;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.HealingConsumable;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomIngredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CraftingRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class CraftedConsumable extends Consumable implements CraftedItem, HealingConsumable, ItemInfoGui.InfoFactory<CraftedConsumable> {
    /**
     * Keyed by getName(), so two items with the same recipe, materials and ingredient order share
     * one key, and put replaces the earlier one.
     */
    private static final Map<String, CraftedConsumable> REGISTRY = Maps.newHashMap();
    private final Core core;
    private final ConsumableRecipe recipe;
    /**
     * True when no ingredient slot is filled; it decides between the heal-based and the
     * ingredient-based formulas for charges, durations and tooltip lines.
     */
    private boolean isBasic;
    /**
     * Cached tooltip; null means it must be rebuilt on the next getTooltip call.
     */
    private List<String> tooltip;
    private int charges;
    private int minDuration;
    private int maxDuration;
    private String displayName;
    private String textureName;

    /**
     * Builds an item with no ingredients: charges come from the recipe's basic value, and the
     * display name is the crafted name with color codes stripped.
     */
    public CraftedConsumable(ConsumableRecipe recipe, Material material1, Material material2) {
        this.core = new Core(recipe, material1, material2);
        this.recipe = recipe;
        this.isBasic = true;
        this.charges = recipe.getBasicCharges();
        this.displayName = Utils.removeColor(recipe.getCraftedName());
        this.texture = recipe.getIcon();
        this.textureName = null;
    }

    /**
     * Reads the format written by getData; a missing key makes data.get return null, and the
     * following getAsString call throws, which fromData catches.
     */
    public CraftedConsumable(JsonObject data) {
        this.recipe = (ConsumableRecipe) Recipe.getRecipeByName(data.get("recipe").getAsString());
        Material material1 = Material.getMaterialByName(data.get("material_1").getAsString());
        Material material2 = Material.getMaterialByName(data.get("material_2").getAsString());
        this.core = new Core(recipe, material1, material2);
        this.displayName = data.get("displayName").getAsString();
        this.texture = recipe.getIcon();
        this.textureName = data.has("texture") ? data.get("texture").getAsString() : null;
        JsonArray array = data.get("ingredients").getAsJsonArray();
        List<CraftingIngredient> ingredients = Lists.newArrayList();
        for (JsonElement element : array) {
            // A JSON null keeps an empty slot, so slot positions stay the same on reload.
            if (element.isJsonNull()) {
                ingredients.add(null);
            } else {
                String name = element.getAsString();
                // Looks the name up among standard ingredients first, then falls back to the
                // custom item library, where only CustomIngredient entries are accepted.
                CraftingIngredient ingredient = Ingredient.getIngredientByName(name);
                if (ingredient == null) {
                    CustomItem item = CustomItem.Library.get(name);
                    if (item instanceof CustomIngredient) {
                        ingredient = (CraftingIngredient) item;
                    }
                }
                // An unresolved name is stored as null, and a resolved ingredient that the recipe
                // rejects is also turned into an empty slot rather than failing the load.
                if (ingredient == null || recipe.validate(ingredient)) {
                    ingredients.add(ingredient);
                } else {
                    ingredients.add(null);
                }
            }
        }
        // The table turns the raw slot list into modified ingredients, which setIngredients then
        // uses for charges and durations.
        CraftingIngredient.Table table = new CraftingIngredient.Table();
        table.put(ingredients);
        this.setIngredients(table.getModifiedIngredients());
    }

    public String getTextureName() {
        return textureName;
    }

    public void setTextureName(String name) {
        this.textureName = name;
    }

    @Override
    public ItemStack getIcon() {
        // A stored texture name takes priority over the recipe's default icon.
        return textureName == null ? super.getIcon() : getType().getTexture(textureName);
    }

    @Override
    public boolean isCustomItem() {
        return core.isCustomItem();
    }

    @Override
    public String getFactoryName() {
        return getFormattedDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return this.getIcon();
    }

    @Override
    public ItemInfoGui<CraftedConsumable> createGui(GuiScreen parent) {
        return new CraftConsumableInfoGui(parent, this);
    }

    @Override
    public String getFormattedDisplayName() {
        return ChatFormatting.DARK_AQUA + getDisplayName();
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        // The first tooltip line shows the display name, so the cached tooltip is dropped.
        this.tooltip = null;
    }

    @Override
    public ConsumableRecipe getRecipe() {
        return recipe;
    }

    /**
     * Writes the form read by the JSON constructor: one ingredient name or JSON null per slot,
     * with the texture only when one is set.
     */
    @Override
    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("recipe", recipe.getName());
        data.addProperty("type", "consumable");
        data.addProperty("material_1", core.getMaterial1().getName());
        data.addProperty("material_2", core.getMaterial2().getName());
        data.addProperty("displayName", displayName);
        if (textureName != null) {
            data.addProperty("texture", textureName);
        }
        JsonArray array = new JsonArray();
        for (ModifiedIngredient ingredient : core.getIngredients()) {
            if (ingredient != null) {
                CraftingIngredient raw = ingredient.getIngredient();
                array.add(new JsonPrimitive(raw.getName()));
            } else {
                array.add(JsonNull.INSTANCE);
            }
        }
        data.add("ingredients", array);
        return data;
    }

    @Override
    public CraftRecipe getCraftRecipe() {
        CraftRecipe craftRecipe = new CraftRecipe(recipe, core);
        craftRecipe.setItemName(getDisplayName());
        return craftRecipe;
    }

    @Override
    public void setIngredients(List<ModifiedIngredient> ingredients) {
        core.setIngredients(ingredients);
        // allMatch is true for an empty list, so a list with no ingredients also counts as basic.
        this.isBasic = ingredients.stream().allMatch(Objects::isNull);
        // Non-basic charges are the recipe charges plus each ingredient's charge change, clamped
        // to at least 1; for example, 3 + (-2) + (-2) = -1 becomes 1.
        this.charges = Math.max(1, isBasic ? this.recipe.getBasicCharges() :
                this.recipe.getCharges() + ingredients.stream().filter(Objects::nonNull).mapToInt(ModifiedIngredient::getCharges).sum());
        double bonus = core.getMaterialBonus();

        // The basic branch rounds the scaled value; the non-basic branch truncates it, adds each
        // ingredient's duration and clamps to 10, so a scaled 50 with ingredients totalling -45
        // gives 5, which becomes 10.
        this.minDuration = isBasic ? (int) Math.round(Utils.normalize(this.recipe.getMinBasicDuration() * bonus)) :
                Math.max(10, (int) Utils.normalize(this.recipe.getMinDuration() * bonus) + ingredients.stream().filter(Objects::nonNull).mapToInt(ModifiedIngredient::getDuration).sum());
        this.maxDuration = isBasic ? (int) Math.round(Utils.normalize(this.recipe.getMaxBasicDuration() * bonus)) :
                Math.max(10, (int) Utils.normalize(this.recipe.getMaxDuration() * bonus) + ingredients.stream().filter(Objects::nonNull).mapToInt(ModifiedIngredient::getDuration).sum());
        this.tooltip = null;
    }

    @Override
    public List<String> getTooltip() {
        if (tooltip == null) {
            tooltip = createTooltip();
        }
        return tooltip;
    }

    @Override
    public String getName() {
        // Builds recipe#material1#material2 and then one "#" per slot followed by the ingredient
        // name, or nothing for an empty slot; for example, slots [X, empty] give "R#A#B#X#".
        StringBuilder name = new StringBuilder(this.recipe.getName()).append("#").append(core.getMaterial1().getName())
                .append("#").append(core.getMaterial2().getName());
        for (ModifiedIngredient ingredient : core.getIngredients()) {
            name.append("#");
            if (ingredient != null) {
                CraftingIngredient raw = ingredient.getIngredient();
                name.append(raw.getName());
            }
        }
        return name.toString();
    }

    @Override
    public int getCharges() {
        return this.charges;
    }

    @Override
    public int getLevel() {
        return this.recipe.getMinLevel();
    }

    @Override
    public int getMinLevel() {
        return this.recipe.getMinLevel();
    }

    @Override
    public int getMaxLevel() {
        return this.recipe.getMaxLevel();
    }

    @Override
    public int getDuration() {
        // Reports the upper bound of the duration range.
        return this.getMaxDuration();
    }

    @Override
    public Type getType() {
        //noinspection RedundantCast
        return (Type) this.recipe.getType().getItemType();
    }

    @Override
    public ConsumableTimer getEffect() {
        // Crafted consumables provide no timer effect, so callers must not call this.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    protected List<String> createTooltip() {
        // The header shows the name with the charge count in brackets.
        ArrayList<String> tooltip = Lists.newArrayList(ChatFormatting.DARK_AQUA + getDisplayName() + ChatFormatting.AQUA + " [" + getCharges() + "]", "");
        tooltip.add(ChatFormatting.DARK_RED + "Effect: ");
        String prefix = ChatFormatting.DARK_RED + "- " + ChatFormatting.GRAY;
        // The heal line appears only for basic items; for the others, getMinHeal and getMaxHeal
        // return 0.
        if (isBasic) {
            int minHeal = getMinHeal();
            int maxHeal = getMaxHeal();
            String heal = "" + ChatFormatting.WHITE + minHeal + "-" + maxHeal;
            tooltip.add(prefix + "Heal: " + heal + ChatFormatting.DARK_RED + " \u2764");
        }
        String craftRange = ChatFormatting.WHITE + ConsumableRecipe.getRangeString(minDuration, maxDuration);
        tooltip.add(prefix + "Duration: " + craftRange + " Seconds");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + recipe.getMinLevel() + "-" + recipe.getMaxLevel());
        tooltip.add("");
        List<String> attributeTooltip = this.core.getAttributeTooltip();
        // The blank separator is added only when there are attribute lines.
        if (!attributeTooltip.isEmpty()) {
            tooltip.addAll(attributeTooltip);
            tooltip.add("");
        }
        tooltip.add(recipe.getCraftedName());
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    @Override
    public int getMinHeal() {
        // Heal is the material bonus times the recipe value, truncated; for example, 1.25 × 100
        // gives 125.
        return isBasic ? (int) (core.getMaterialBonus() * this.recipe.getMinState()) : 0;
    }

    @Override
    public int getMaxHeal() {
        return isBasic ? (int) (core.getMaterialBonus() * this.recipe.getMaxState()) : 0;
    }

    public int getMinDuration() {
        return this.minDuration;
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    /**
     * Returns a new list, so changing it does not change the registry.
     */
    public static List<CraftedConsumable> getLibrary() {
        return Lists.newArrayList(REGISTRY.values());
    }

    public static void addItem(CraftedConsumable consumable) {
        REGISTRY.put(consumable.getName(), consumable);
    }

    public static CraftedConsumable getItem(String name) {
        return REGISTRY.get(name);
    }

    /**
     * Matches by the composite name, not by object identity, so an equal build counts as present.
     */
    public static boolean containsItem(CraftedConsumable consumable) {
        return REGISTRY.containsKey(consumable.getName());
    }

    public static void removeItem(String name) {
        // The star flag in the library config is cleared only when an entry was actually removed.
        if(REGISTRY.remove(name) != null) {
            StarOption.KEY.setStared(WynnInvManagerMod.getLibrary().getConfigData(name), false);
        }
    }

    /**
     * Any runtime failure while parsing is printed to stdout and turned into a null result, so
     * callers must check for null.
     */
    public static CraftedConsumable fromData(JsonObject data){
        try {
            return new CraftedConsumable(data);
        } catch (RuntimeException e) {
            System.out.println("ERROR " + e.getMessage());
            return null;
        }
    }

    @Override
    public Map<Attribute, CraftingRange> getAttributes() {
        // All attribute queries are handled by the shared Core.
        return core.getAttributes();
    }

    @Override
    public CraftingRange getRange(Attribute attribute) {
        return core.getRange(attribute);
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return core.getSortedAttributes();
    }
}
