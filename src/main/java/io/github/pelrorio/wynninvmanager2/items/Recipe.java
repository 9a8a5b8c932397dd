/*
 * Recipes are loaded from a JSON array by reloadRegistry. It first rebuilds the type-name maps
 * from the equipment and consumable factories, then has the matching factory build each entry and
 * registers the result by id. Each registered recipe is also added to every Material whose item
 * name appears in its material list. A recipe stores its level and health-or-damage ranges and its
 * material amounts in JSON order. validate decides which crafting ingredients a recipe accepts.
 * Subclasses supply the crafted item and its name.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.items.crafted.ConsumableRecipe;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.EquipmentRecipe;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public abstract class Recipe extends GameItem implements NamedItem {
    private static final Map<String, Recipe> REGISTRY = Maps.newHashMap();//recipe id
    private static final Map<String, Factory> FACTORY_MAP = Maps.newHashMap();
    /**
     * TYPE_MAP and FACTORY_MAP both use the upper-cased type name as key and are filled together,
     * so each known name has both a Type and the factory that loads it.
     */
    private static final Map<String, Type> TYPE_MAP = Maps.newHashMap();
    private static Version version = new Version("1.0");//Data Version
    //data
    protected final Type type;
    private final String name;
    private final Profession profession;
    /**
     * Keeps JSON order for the tooltip. A repeated item name overwrites the earlier amount.
     */
    private final Map<String, Integer> materials = Maps.newLinkedHashMap();
    /**
     * Index 0 is the minimum level, 1 the maximum level, 2 the minimum health or damage and 3 the
     * maximum.
     */
    private final int[] values = new int[4];//level, health/damage

    public Recipe(JsonObject data, Type type) {
        this.type = type;
        this.name = data.get("id").getAsString();
        this.profession = Profession.getProfessionByName(data.get("skill").getAsString());
        JsonObject level = data.get("level").getAsJsonObject();
        values[0] = level.get("minimum").getAsInt();
        values[1] = level.get("maximum").getAsInt();
        JsonObject healthOrDamage = data.get("healthOrDamage").getAsJsonObject();
        values[2] = healthOrDamage.get("minimum").getAsInt();
        values[3] = healthOrDamage.get("maximum").getAsInt();
        JsonArray materials = data.get("materials").getAsJsonArray();
        for(int i = 0; i < materials.size(); i ++) {
            JsonObject material = materials.get(i).getAsJsonObject();
            String item = material.get("item").getAsString();
            int amount = material.get("amount").getAsInt();
            this.materials.put(item, amount);
        }
        // The icon is chosen by maximum level, although Type.getLevelIcon returns the wrapped item
        // type's icon whatever the level.
        this.texture = type.getLevelIcon(getMaxLevel());
    }

    /**
     * An Ingredient must list this recipe's profession and have a level no higher than the
     * recipe's maximum level. For example, a level-30 ingredient fits a 25-30 recipe but not a
     * 20-24 one. A Powder is accepted only by equipment recipes, and anything else is rejected.
     */
    public boolean validate(CraftingIngredient ingredient) {
        if(ingredient instanceof Ingredient){
            Ingredient item = (Ingredient) ingredient;
            return item.getProfessions().contains(getProfession())
                    && item.getLevel() <= this.getMaxLevel();
        }
        if(ingredient instanceof Powder) {
            return isAcceptPowder();
        }
        return false;
    }

    public boolean isAcceptPowder() {
        return this instanceof EquipmentRecipe;
    }

    @Override
    public String getIconText() {
        // Shift is polled on each call, so the minimum level appears only while either shift key
        // is held and the text is empty otherwise.
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) ||
                Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)?getMinLevel() + "":"";
    }

    @Override
    public String getName() {
        return name;
    }

    public Profession getProfession(){
        return profession;
    }

    public Type getType() {
        return type;
    }

    public int getMinLevel() {
        return values[0];
    }

    public int getMaxLevel() {
        return values[1];
    }

    public int getMinState() {
        return values[2];
    }

    public int getMaxState() {
        return values[3];
    }

    protected List<String> getMaterialsTooltip() {
        List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Materials: ");
        String prefix = ChatFormatting.AQUA + "- " + ChatFormatting.RESET;
        for(Map.Entry<String, Integer> entry : materials.entrySet()){
            List<Material> materials = Material.getMaterialsByItemName(entry.getKey());
            // Uses the formatted name of the first Material found for the item name, or falls back
            // to the raw item name when none is found.
            String name = materials.isEmpty()?entry.getKey():
                    materials.get(0).getFormattedItemDisplayName();
            String amount = ChatFormatting.GRAY + " x" + entry.getValue();
            tooltip.add(prefix + name + amount);
        }
        return tooltip;
    }

    public Map<String, Integer> getMaterials() {
        // Returns a copy that keeps material order, so callers cannot change the recipe's own
        // materials.
        return Maps.newLinkedHashMap(materials);
    }

    public abstract CraftedItem craftItem(Material material1, Material material2);

    public abstract String getCraftedName();

    @Override
    public String getDisplayName() {
        // For example, the suffix " [Lv. 25-30]" is added in gold after the crafted name.
        String range = ChatFormatting.GOLD + " [Lv. " + getMinLevel() + "-"
                + getMaxLevel() + "]";
        return getCraftedName() + range;
    }

    public static List<Recipe> getLibrary() {
        return Lists.newArrayList(REGISTRY.values());
    }

    public static Recipe getRecipeByName(String name) {
        return REGISTRY.get(name);
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * The type and factory maps must be rebuilt before the entries are read. Consumable types are
     * registered second, so they replace equipment types with the same upper-cased name. Entries
     * of an unknown type, or ones the factory returns as null, are skipped without notice.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Recipe Data Version: " + version.get());
        Recipe.version = version;
        TYPE_MAP.clear();
        FACTORY_MAP.clear();
        for(Type type : EquipmentRecipe.FACTORY.getTypes()) {
            TYPE_MAP.put(type.getName().toUpperCase(), type);
            FACTORY_MAP.put(type.getName().toUpperCase(), EquipmentRecipe.FACTORY);
        }
        for(Type type : ConsumableRecipe.FACTORY.getTypes()) {
            TYPE_MAP.put(type.getName().toUpperCase(), type);
            FACTORY_MAP.put(type.getName().toUpperCase(), ConsumableRecipe.FACTORY);
        }
        REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            String typeName = data.get("type").getAsString().toUpperCase();
            Type type = TYPE_MAP.get(typeName);
            Factory factory = FACTORY_MAP.get(typeName);
            if(type != null && factory != null) {
                Recipe recipe = factory.load(data, type);
                if(recipe != null) {
                    REGISTRY.put(recipe.getName(), recipe);
                    // Every material matching each item name gets a link back to this recipe.
                    for(String s : recipe.getMaterials().keySet()) {
                        List<Material> materials = Material.getMaterialsByItemName(s);
                        materials.forEach(x -> x.addRecipe(recipe));
                    }
                }
            }
        }
    }

    /**
     * Each factory names the recipe types it handles and builds a recipe from one JSON entry and
     * its type.
     */
    public interface Factory {
        Collection<Type> getTypes();

        Recipe load(JsonObject data, Type type);
    }

    /**
     * Wraps an ItemType under a recipe-type name. The icon and display name are taken from the
     * wrapped type.
     */
    public static class Type extends ItemType {
        private final ItemType type;

        public Type(String name, ItemType type) {
            super(name);
            this.type = type;
        }

        public String getPlainDisplayName() {
            // The same display name with its colour codes removed.
            return Utils.removeColor(getDisplayName());
        }

        public ItemStack getLevelIcon(int level) {
            return type.getIcon();
        }

        @Override
        public ItemStack getIcon() {
            return type.getIcon();
        }

        @Override
        public String getDisplayName() {
            return type.getDisplayName();
        }

        public ItemType getItemType() {
            return type;
        }
    }
}
