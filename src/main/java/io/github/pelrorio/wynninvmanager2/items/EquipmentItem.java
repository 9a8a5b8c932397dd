/*
 * Describes equipment for the rest of the mod: its skill-point requirements, its short name,
 * whether it can drop, and its rarity color taken from the matcher set up for its tier. It also
 * keeps static lookups of equipment types, built from JSON. reloadTypeRegistry fills
 * TYPE_REGISTRY, keyed by lowercase type name, and MATERIAL_MAP, keyed by the material name of
 * each type texture. getTypeByItem resolves a stack through MATERIAL_MAP first, then through the
 * class requirement line of its tooltip. Both maps are static and shared, so material lookups
 * return null until reloadTypeRegistry has run.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Equipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public abstract class EquipmentItem extends GameItem implements Equipment, MatcherItem {
    public static final int MAX_ROLL_COST = 7340032;
    /**
     * The leading ".*" lets any prefix come before the gray formatting code, and group 1 captures
     * the combat level digits.
     */
    protected static final Pattern LV_PATTERN = Pattern.compile(".*§7 Combat Lv\\. Min: (\\d+)");
    /**
     * Group 1 is the requirement label and group 2 its minimum value.
     */
    protected static final Pattern REQ_PATTERN = Pattern.compile(".*§7 (.+) Min: (\\d+)");
    /**
     * Unlike the two patterns above, this one needs at least one character before the formatting
     * code.
     */
    private static final Pattern CLASS_PATTERN = Pattern.compile(".+§7 Class Req: (.+)");
    /**
     * Linked so that getTypes iterates in the order the JSON listed the types.
     */
    private static final Map<String, Type> TYPE_REGISTRY = Maps.newLinkedHashMap();
    /**
     * When several types share a texture material, the type loaded last owns the key.
     */
    private static final Map<String, Type> MATERIAL_MAP = Maps.newHashMap();

    /**
     * Splits on spaces and hyphens and keeps the first character of each non-empty piece, so
     * "Crystal-edge blade" gives "CEB". Empty pieces from doubled separators are skipped.
     */
    public String getShortName() {
        final StringBuilder builder = new StringBuilder();
        final String[] values = getDisplayName().split("[ \\-]");
        for (String s : values) {
            if (s.length() > 0) builder.append(s.charAt(0));
        }
        return builder.toString().toUpperCase();
    }

    public abstract int getRequirement(SkillPoint type);

    public int getRequirementSum() {
        // Adds getRequirement over every skill point that SkillPoint.getSkillPoints returns.
        return SkillPoint.getSkillPoints().stream().mapToInt(this::getRequirement).sum();
    }

    public String[] getMajorIDs() {
        return new String[0];
    }

    public String getQuestReq() {
        return null;
    }

    public boolean isPointConcrete() { return true; }

    public abstract int getPowderSlots();

    public String getFormattedDisplayName() {
        return getTier().getPrefix() + getDisplayName();
    }

    public boolean isCustomItem() {
        return this instanceof CustomItem;
    }

    public boolean isDroppable() {
        // False for a tier named "mythic" in any letter case, or whenever getRestriction returns
        // anything non-null.
        return !getTier().getName().toLowerCase().equals("mythic") && getRestriction() == null;
    }

    @Override
    public int getRarityColor() {
        // Returns 0 when settings hold no matcher for this tier's matcher name. Otherwise the
        // "color" option is cast to ColorOption and its color code is used.
        final MatchTree matcher = getMatcher();
        if (matcher != null) {
            final ColorOption option = (ColorOption) matcher.getOption("color");
            return option.getColorCode();
        }
        return 0;
    }

    @Override
    public MatchTree getMatcher() {
        return WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
    }

    public static Type getTypeByItem(ItemStack stack) {
        // The material gives the first guess, which can be null when the material is not in
        // MATERIAL_MAP.
        Type type = getTypeByMaterial(Utils.getItemMaterialName(stack));
        final List<String> tooltip = Utils.getTooltip(stack);
        // The tooltip is scanned only for an unknown material or a weapon category. The loop does
        // not break, so the last class line that resolves wins.
        if (type == null || type.getCategory().equalsIgnoreCase("weapon")) {
            for (String s : tooltip) {
                final Matcher matcher = CLASS_PATTERN.matcher(s);
                if (matcher.find()) {
                    final String className = matcher.group(1);
                    CharacterClass c = CharacterClass.getCharacterClassByDisplayName(className);
                    if (c != null) {
                        // getTypeByName never returns null, but an unknown name yields a
                        // placeholder with an empty category, which fails the weapon check and
                        // leaves type unchanged.
                        final Type weaponType = getTypeByName(c.getWeapon());
                        if (weaponType.getCategory().equalsIgnoreCase("weapon")) {
                            type = weaponType;
                        }
                    }
                }
            }
        }
        return type;
    }

    public static Type getTypeByMaterial(String key) {
        return MATERIAL_MAP.get(key);
    }

    public static Collection<Type> getTypes() {
        return TYPE_REGISTRY.values();
    }

    public static Type getTypeByName(String name) {
        // On a miss, a new placeholder Type is built on every call and is not stored in the
        // registry.
        Type type = TYPE_REGISTRY.get(name.toLowerCase());
        return type == null ? new Type(name) : type;
    }

    /**
     * Reloads type registry of Equipment
     * @param array a JsonArray of {@link Type} data
     */
    public static void reloadTypeRegistry(JsonArray array) {
        // Both maps are emptied first, so types missing from the new array disappear. A texture
        // whose material name is null is not put in MATERIAL_MAP.
        TYPE_REGISTRY.clear();
        MATERIAL_MAP.clear();
        for(int i = 0; i < array.size(); i ++) {
            final JsonObject data = array.get(i).getAsJsonObject();
            final Type type = new Type(data);
            TYPE_REGISTRY.put(type.getName().toLowerCase(), type);
            for (ItemStack texture : type.getTextures()) {
                final String key = Utils.getItemMaterialName(texture);
                if (key != null) MATERIAL_MAP.put(key, type);
            }
        }
    }

    /**
     * An ItemType extended with a category, recipe name, icon text and level thresholds that
     * choose the texture.
     */
    public static class Type extends ItemType {
        private final List<Tuple<Integer, String>> levels = Lists.newArrayList();
        private final String category, recipeName, iconText;

        private Type(String name) {
            super(name);
            this.category = "";
            this.recipeName = "";
            this.iconText = "";
        }

        private Type(JsonObject data) {
            super(data);
            category = data.get("category").getAsString();
            // These are null when absent from the JSON, while the placeholder constructor sets
            // empty strings instead.
            recipeName = data.has("recipeName") ? data.get("recipeName").getAsString() : null;
            iconText = data.has("iconText") ? data.get("iconText").getAsString() : null;
            // Thresholds are kept in JSON order, which getTextureName scans.
            if (data.has("levels")) {
                final JsonArray array = data.get("levels").getAsJsonArray();
                for (int i = 0; i < array.size(); i ++) {
                    final JsonObject obj = array.get(i).getAsJsonObject();
                    final int level = obj.get("level").getAsInt();
                    final String texture = obj.get("texture").getAsString();
                    levels.add(new Tuple<>(level, texture));
                }
            }
        }

        /**
         * Gets the icon ItemStack for this equipment type
         *
         * @param level level of this equipment
         * @return ItemStack instance corresponds to this type
         */
        public ItemStack getTexture(int level) {
            return getTexture(getTextureName(level));
        }

        /**
         * Returns the texture of the first entry, in list order, whose level is at least lv. For
         * levels [(20,a),(50,b)], lv 15 and 20 give a, 21 gives b, and 60 falls through to the
         * default texture.
         */
        public String getTextureName(int lv) {
            for (Tuple<Integer, String> tuple : levels) {
                if (lv <= tuple.func_76341_a()) {
                    return tuple.func_76340_b();
                }
            }
            return getDefaultTexture();
        }

        public String getIconText() {
            return iconText;
        }

        public String getRecipeName() {
            return recipeName;
        }

        public String getCategory() {
            return category;
        }
    }

}
