/*
 * Holds item tier data built from JSON and keeps every loaded tier in a static registry keyed by
 * lower-cased name, in load order. reloadRegistry empties and refills that registry and gives each
 * tier its position in the array as its index. compareTo orders tiers by that index. getTierByName
 * falls back to an unregistered placeholder tier, which has an empty prefix and zero prices.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tier extends SimpleData implements Comparable<Tier> {
    private static final Map<String, Tier> REGISTRY = new LinkedHashMap<>();

    private final String prefix;
    private final String suffixName;
    private final String matcher;
    private final double priceBase;
    private final double priceCoefficient;
    /**
     * Set only by reloadRegistry. It stays 0 for placeholder tiers and for the first tier in the
     * array.
     */
    private int index = 0;

    /**
     * The placeholder passes the given name as both SimpleData arguments. Its zero priceBase makes
     * canIdentify return false.
     */
    private Tier(String name) {
        super(name, name);
        this.prefix = "";
        this.matcher = "";
        this.suffixName = "";
        this.priceBase = 0;
        this.priceCoefficient = 0;
    }

    public Tier(JsonObject data) {
        super(data);
        this.prefix = data.get("prefix").getAsString();
        this.suffixName = data.get("suffixName").getAsString();
        this.matcher = data.get("matcher").getAsString();
        // Both price fields are optional and default to 0, so a tier with no priceBase cannot be
        // identified.
        this.priceBase = data.has("priceBase") ? data.get("priceBase").getAsDouble() : 0;
        this.priceCoefficient = data.has("priceCoefficient") ? data.get("priceCoefficient").getAsDouble() : 0;
    }

    public int getIdentifyPrice(int level) {
        // Rounds up. For example, priceBase 10, coefficient 1.5 and level 5 give 17.5, which
        // becomes 18.
        return (int) Math.ceil(priceBase + level * priceCoefficient);
    }

    public String getSuffixName() {
        return suffixName;
    }

    public String getMatcher() {
        return matcher;
    }

    public boolean canIdentify() {
        return priceBase > 0;
    }

    public String getFormattedDisplayName() {
        return prefix + displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getName() {
        return name;
    }

    public static Collection<Tier> getTiers() {
        return REGISTRY.values();
    }

    public static Tier getTierByName(String name) {
        // A miss returns a new placeholder that keeps the caller's casing and is not stored. The
        // default object is built on every call, even on a hit.
        return REGISTRY.getOrDefault(name.toLowerCase(), new Tier(name));
    }

    public static void reloadRegistry(JsonArray array) {
        // Clearing first means tiers left out of the new array disappear.
        REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Tier tier = new Tier(data);
            tier.index = i;
            // A later entry with the same lower-cased name replaces the earlier value. The
            // LinkedHashMap keeps the key's first position, but the stored tier carries the later
            // index.
            REGISTRY.put(tier.getName().toLowerCase(), tier);
        }
    }

    @Override
    public int compareTo(Tier o) {
        // The arguments are reversed, so higher indexes sort first: a tier at index 3 comes before
        // one at index 1.
        return Integer.compare(o.index, this.index);
    }
}
