/*
 * Crafting materials, with one instance for each star tier of each JSON entry, registered under
 * "<name> <stars>". reloadTierRegistry and reloadTypeRegistry must run before reloadRegistry. The
 * latter builds one Material per loaded tier, and each constructor resolves its type through
 * TYPE_REGISTRY. Recipes added through addRecipe feed the tooltip, which merges them into level
 * ranges per recipe type. Rarity color and protection come from mod settings, looked up by tier
 * matcher name and by registry name.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.MaterialInfoGui;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class Material extends GameItem implements NamedItem, ItemInfoGui.InfoFactory<Material>,
        MatcherItem, ProtectItem {
    /**
     * Group 1 is a white-coded name up to the next section sign, because the lazy match stops
     * there. Group 2 is everything after it, compared with tier suffixes.
     */
    private static final Pattern DISPLAY_PATTERN = Pattern.compile("(§f.+?)(§.+)");
    private static final Map<String, Type> TYPE_REGISTRY = new HashMap<>();
    private static final Map<String, Material> REGISTRY = new HashMap<>();
    /**
     * Linked so that tiers keep JSON order. Tier equality uses stars alone, so a second tier with
     * the same stars is dropped.
     */
    private static final Set<Tier> TIERS = Sets.newLinkedHashSet();
    private final String name, itemName, displayName;
    private final Set<Recipe> recipes = Sets.newLinkedHashSet();
    private final Tier tier;
    private final Type type;
    private final int level;

    public Material(Tier tier, JsonObject data) {
        this.itemName = data.get("name").getAsString();
        // E.g. item name "Copper" with a 2-star tier gives the registry name "Copper 2".
        this.name = itemName + " " + tier.getStars();
        this.displayName = data.get("displayName").getAsString();
        // Resolved from TYPE_REGISTRY, so reloadTypeRegistry must already have loaded this type
        // name.
        this.type = getTypeByName(data.get("type").getAsString());
        this.level = data.get("level").getAsInt();
        this.tier = tier;
        // A "skin" key takes precedence, and "texture" is read only when no skin is given.
        if (data.has("skin")) {
            this.texture = Utils.getSkullItem(data.get("skin").getAsString());
        } else {
            this.texture = Utils.getItem(data.get("texture").getAsString());
        }
    }

    public String getItemName() {
        return itemName;
    }

    public int getLevel() {
        return level;
    }

    public Type getType() {
        return type;
    }

    public Tier getTier() {
        return tier;
    }

    public String getItemDisplayName() {
        return displayName;
    }

    public String getFormattedItemDisplayName() {
        return getType().getProfession().getIcon() + " " + displayName;
    }

    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName + tier.getSuffix();
    }

    @Override
    protected List<String> createTooltip() {
        final ArrayList<String> tooltip = Lists.newArrayList(
                getDisplayName(),
                ChatFormatting.GRAY + "Crafting Material", "",
                getType().getProfession().getDisplayName() + ChatFormatting.GRAY + " Lv. Min: " + getLevel(),"",
                ChatFormatting.GRAY + "Use this material to craft"
        );

        // Groups recipes by profession icon plus recipe type name, widening an {min, max} array.
        // Two such recipes covering levels 1-3 and 5-7 show as "[1-7]".
        final Map<String, int[]> types = new LinkedHashMap<>();
        for (Recipe recipe : recipes) {
            final Recipe.Type type = recipe.getType();
            final String icon = recipe.getProfession().getIcon();
            final String name = ChatFormatting.WHITE + type.getPlainDisplayName();
            final String key = icon + " " + name;
            final int[] d = types.get(key);
            if (d == null) {
                types.put(key, new int[]{recipe.getMinLevel(), recipe.getMaxLevel()});
            } else {
                // The array is changed in place, so the map entry needs no second put.
                d[0] = Math.min(d[0], recipe.getMinLevel());
                d[1] = Math.max(d[1], recipe.getMaxLevel());
            }
        }

        for (Map.Entry<String, int[]> entry : types.entrySet()) {
            final String name = entry.getKey();
            final int[] d = entry.getValue();
            final String level = ChatFormatting.DARK_GRAY +
                    " [" + d[0] + "-" + d[1] + "]";
            tooltip.add(ChatFormatting.DARK_GRAY + " - " + name + level);
        }
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        final MatchTree matcher = getMatcher();
        if (matcher != null) {
            final ColorOption option = (ColorOption) matcher.getOption("color");
            // Packs the components as 0xRRGGBB, e.g. red 255, green 128, blue 0 gives 0xFF8000.
            // The bits stay apart only while each component fits in 8 bits.
            return (option.getRed() << 16)
                    + (option.getGreen() << 8)
                    + (option.getBlue());
        }
        return 0;
    }

    @Override
    public MatchTree getMatcher() {
        return WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
    }

    public static List<Material> getLibrary() {
        // A new list, so callers cannot change the registry through it.
        return new ArrayList<>(REGISTRY.values());
    }

    /**
     * A linear scan that returns every tier of one item name, or an empty list.
     */
    public static List<Material> getMaterialsByItemName(String name) {
        return REGISTRY.values().stream()
                .filter(x -> x.getItemName().equals(name))
                .collect(Collectors.toList());
    }

    public static Material getMaterialByDisplayName(String name) {
        // The stored displayName must itself start with the white code to equal group 1. Null is
        // returned when the pattern fails or no tier suffix equals group 2.
        final Matcher matcher = DISPLAY_PATTERN.matcher(name);
        if (matcher.find()) {
            final String displayName = matcher.group(1);
            List<Material> materials = REGISTRY.values().stream()
                    .filter(x -> x.displayName.equals(displayName))
                    .collect(Collectors.toList());
            final String suffix = matcher.group(2);
            for (Material material : materials) {
                if (material.getTier().getSuffix().equals(suffix)) {
                    return material;
                }
            }
        }
        return null;
    }

    /**
     * Gets the Material instance by the registry name
     * @param name name of material
     * @return a Material instance with given registry name
     */
    public static Material getMaterialByName(String name) {
        // The key includes the star count, e.g. "Copper 2", not the bare item name.
        return REGISTRY.get(name);
    }

    /**
     * Gets the Material.Type instance by the registry name
     * @param name registry name of {@link Type}
     * @return a {@link Type} instance with the <code>name</code> given
     */
    public static Type getTypeByName(String name) {
        // Lowercased to match how reloadTypeRegistry stores keys. Returns null for unknown names,
        // unlike the equipment type lookup.
        return TYPE_REGISTRY.get(name.toLowerCase());
    }

    public static Version getVersion() {
        return version;
    }

    private static Version version = new Version("1.0");

    /**
     * Reloads the registry of Material
     * @param array a JsonArray of {@link Material} data
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Material Data Version: " + version.get());
        Material.version = version;
        // With TIERS empty, the loop builds nothing and the registry stays empty.
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++) {
            final JsonObject data = array.get(i).getAsJsonObject();
            for (Tier tier : TIERS) {
                final Material material = new Material(tier, data);
                REGISTRY.put(material.getName(), material);
            }
        }
    }

    /**
     * Reloads tier registry of Material
     * @param array a JsonArray of {@link Tier} data
     */
    public static void reloadTierRegistry(JsonArray array) {
        // Existing Material objects keep their old Tier, so reloadRegistry has to run again after
        // this.
        Material.TIERS.clear();
        for(int i = 0; i < array.size(); i ++) {
            final JsonObject data = array.get(i).getAsJsonObject();
            final Tier tier = new Tier(data);
            Material.TIERS.add(tier);
        }
    }

    /**
     * Reloads type registry of Material
     * @param array a JsonArray of {@link Material.Type} data
     */
    public static void reloadTypeRegistry(JsonArray array) {
        Material.TYPE_REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++) {
            final JsonObject data = array.get(i).getAsJsonObject();
            final Type type = new Type(data);
            Material.TYPE_REGISTRY.put(type.getName().toLowerCase(), type);
        }
    }

    public static Collection<Tier> getTiers() {
        // A copy that keeps tier order, so callers cannot change TIERS.
        return Sets.newLinkedHashSet(TIERS);
    }

    public static class Type extends ItemType {
        private final Profession profession;

        public Type(JsonObject data) {
            super(data);
            profession = Profession.getProfessionByName(data.get("profession").getAsString());
        }

        public Profession getProfession() {
            return profession;
        }
    }

    public static class Tier {
        private final int stars;
        private final double coefficient;
        private final String matcher, suffix;

        Tier(JsonObject data) {
            // All four keys are required, and a missing one fails with an exception.
            stars = data.get("stars").getAsInt();
            suffix = data.get("suffix").getAsString();
            matcher = data.get("matcher").getAsString();
            coefficient = data.get("coefficient").getAsDouble();
        }

        public double getCoefficient() {
            return coefficient;
        }

        public String getMatcher() {
            return matcher;
        }

        public String getSuffix() {
            return suffix;
        }

        public int getStars() {
            return stars;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final Tier tier = (Tier) o;
            return stars == tier.stars;
        }

        @Override
        public int hashCode() {
            return Objects.hash(stars);
        }
    }

    @Override
    public ItemInfoGui<Material> createGui(GuiScreen parent) {
        return new MaterialInfoGui(parent, this);
    }

    @Override
    public String getFactoryName() {
        // The display name includes the tier suffix, so each tier gets its own entry.
        return getDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    @Override
    public boolean canProtect() {
        return true;
    }

    @Override
    public boolean isProtectedItem() {
        // Looked up by registry name, which includes the stars, so each tier has its own
        // protection setting.
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }
}
