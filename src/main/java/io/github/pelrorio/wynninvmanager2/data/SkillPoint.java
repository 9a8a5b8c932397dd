/*
 * Holds the skill point definitions loaded from JSON in an insertion-ordered static registry keyed
 * by exact name, each with its names, icon, prefix, element and attribute name. It also maps a
 * point total to an effect fraction through a fixed lookup table, and SkillEffect formats that
 * fraction as tooltip text. Unknown names resolve to a placeholder with blank fields instead of
 * null.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

public class SkillPoint extends SimpleData {
    /**
     * Holds 151 values, one per point total from 0 to 150, in percent; getPointsEffect indexes it
     * directly.
     */
    private static final double[] BONUS_ARRAY = {
            0, 1, 2, 2.9, 3.9, 4.9, 5.8, 6.7, 7.7, 8.6, 9.5, 10.4, 11.3,
            12.2, 13.1, 13.9, 14.8, 15.7, 16.5, 17.3, 18.2, 19.0, 19.8,
            20.6, 21.4, 22.2, 23.0, 23.8, 24.6, 25.3, 26.1, 26.8, 27.6,
            28.3, 29.0, 29.8, 30.5, 31.2, 31.9, 32.6, 33.3, 34.0, 34.6,
            35.3, 36.0, 36.6, 37.3, 37.9, 38.6, 39.2, 39.9, 40.5, 41.1,
            41.7, 42.3, 42.9, 43.5, 44.1, 44.7, 45.3, 45.8, 46.4, 47.0,
            47.5, 48.1, 48.6, 49.2, 49.7, 50.3, 50.8, 51.3, 51.8, 52.3,
            52.8, 53.4, 53.9, 54.3, 54.8, 55.3, 55.8, 56.3, 56.8, 57.2,
            57.7, 58.1, 58.6, 59.1, 59.5, 59.9, 60.4, 60.8, 61.3, 61.7,
            62.1, 62.5, 62.9, 63.3, 63.8, 64.2, 64.6, 65.0, 65.4, 65.7,
            66.1, 66.5, 66.9, 67.3, 67.6, 68.0, 68.4, 68.7, 69.1, 69.4,
            69.8, 70.1, 70.5, 70.8, 71.2, 71.5, 71.8, 72.2, 72.5, 72.8,
            73.1, 73.5, 73.8, 74.1, 74.4, 74.7, 75.0, 75.3, 75.6, 75.9,
            76.2, 76.5, 76.8, 77.1, 77.3, 77.6, 77.9, 78.2, 78.4, 78.7,
            79.0, 79.2, 79.5, 79.8, 80.0, 80.3, 80.5, 80.8
    };
    /**
     * The linked map keeps the order of the JSON array, so getSkillPoints and getSkillPointNames
     * iterate in file order.
     */
    private static final Map<String, SkillPoint> REGISTRY = Maps.newLinkedHashMap();
    private final String ingredientName;
    private final String formattedName;
    private final String icon;
    private final String prefix;
    private final String attributeName;
    private final String matcherName;
    private final String element;

    /**
     * Placeholder used by getSkillPointByName for unknown names. It has blank strings, display and
     * formatted names equal to the given name, and a null element.
     */
    private SkillPoint(String name) {
        super(name, name);
        this.ingredientName = "";
        this.icon = "";
        this.prefix = "";
        this.formattedName = name;
        this.attributeName = "";
        this.matcherName = "";
        this.element = null;
    }

    public SkillPoint(JsonObject data) {
        super(data);
        // All six keys are required.
        this.ingredientName = data.get("ingredientName").getAsString();
        this.attributeName = data.get("attributeName").getAsString();
        this.matcherName = data.get("matcherName").getAsString();
        this.prefix = data.get("prefix").getAsString();
        this.icon = data.get("icon").getAsString();
        this.element = data.get("element").getAsString();
        // Built once here as the prefix, then the icon, a space and the display name.
        this.formattedName = prefix + icon + " " + getDisplayName();
    }

    public SkillEffect getEffect() {
        // Enum.valueOf throws IllegalArgumentException if the upper-cased name matches no
        // SkillEffect constant.
        return SkillEffect.valueOf(getName().toUpperCase());
    }

    public Attribute getBonusAttribute() {
        return Attribute.getAttributeByName(attributeName);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getIcon() {
        return icon;
    }

    public Element getElement() {
        return Element.getElementByName(element);
    }

    public String getFormattedName() {
        return formattedName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIngredientName() {
        return ingredientName;
    }

    public String getMatcherName() {
        return matcherName;
    }

    public enum SkillEffect {
        STRENGTH("§b+%.1f%%§7 Dealt Damage"),
        DEXTERITY("§b+%.1f%%§7 Crit Damage Chance"),
        INTELLIGENCE("§b-%.1f%%§7 Mana Cost"),
        DEFENSE("§b-%.1f%%§7 Taken Damage"),
        AGILITY("§b+%.1f%%§7 Dodge Chance");
        private final String format;
        SkillEffect(String format) {
            this.format = format;
        }

        public String getEffectText(double value) {
            // Takes a fraction and prints it as a percent with one decimal, e.g. 0.095 is printed
            // as 9.5. The sign, the formatting codes and the label come from the constant's format
            // string.
            return String.format(format, value * 100);
        }
    }

    public static Collection<SkillPoint> getSkillPoints() {
        return REGISTRY.values();
    }

    public static Collection<String> getSkillPointNames() {
        return REGISTRY.keySet();
    }

    public static SkillPoint getSkillPointByDisplayName(String name) {
        // Linear scan with an exact, case-sensitive comparison; returns the first match, or null
        // if none matches.
        for (SkillPoint value : REGISTRY.values()) {
            if (value.getDisplayName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    public static SkillPoint getSkillPointByName(String name) {
        // getOrDefault evaluates its argument first, so a placeholder is built on every call even
        // when the name is found. An unknown name never yields null.
        return REGISTRY.getOrDefault(name, new SkillPoint(name));
    }

    public static void reloadRegistry(JsonArray array) {
        // Clears first. Keys are not upper-cased here, unlike Profession and Restriction, so
        // lookups must match case exactly. A duplicate name overwrites the earlier value but keeps
        // the earlier position in the linked map.
        REGISTRY.clear();
        for (int i = 0;i < array.size();i ++) {
            JsonObject data = array.get(i).getAsJsonObject();
            SkillPoint skill = new SkillPoint(data);
            REGISTRY.put(skill.getName(), skill);
        }
    }

    public static double getPointsEffect(int points) {
        // Clamps points into 0 to 150, so negative totals read the first entry and totals above
        // 150 read the last, which keeps the index inside the table.
        int index = MathHelper.func_76125_a(points, 0, 150);
        // Converts percent to a fraction, e.g. 10 points reads 9.5 and returns 0.095, which
        // SkillEffect.getEffectText turns back into 9.5.
        return BONUS_ARRAY[index] / 100;
    }

}
