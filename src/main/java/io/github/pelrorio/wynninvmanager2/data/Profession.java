/*
 * Holds the profession definitions loaded from a JSON array in a static registry keyed by
 * upper-cased name, and filters them by their type string into gathering and crafting groups.
 * reloadRegistry must run before any lookup finds anything, and each run replaces the whole
 * registry.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class Profession extends SimpleData {
    private static final Map<String, Profession> REGISTRY = new HashMap<>();
    private final String type;
    private final String icon;
    private Profession(String name) {
        super(name, name);
        this.type = "";
        this.icon = "";
    }

    /**
     * Reads the required "type" and "icon" strings; if a key is absent, Gson's get returns null
     * and the call throws.
     */
    public Profession(JsonObject data) {
        super(data);
        this.type = data.get("type").getAsString();
        this.icon = data.get("icon").getAsString();
    }

    public String getIcon() {
        return icon;
    }

    public String getPlainDisplayName() {
        return super.getDisplayName();
    }

    @Override
    public String getDisplayName() {
        // Prefixes the icon and a space; the plain name stays available through
        // getPlainDisplayName.
        return getIcon() + " " + getPlainDisplayName();
    }

    public String getType() {
        return type;
    }

    public static Profession getProfessionByName(String name) {
        // Upper-cases the query to match the registry keys, so the lookup ignores case. Returns
        // null for an unknown name.
        return REGISTRY.get(name.toUpperCase());
    }

    public static Collection<Profession> getProfessions() {
        // Returns the map's live values view, so it reflects later reloads.
        return REGISTRY.values();
    }

    public static Collection<Profession> getGatheringProfessions() {
        // Builds a new list on each call, comparing type while ignoring case. The order follows
        // the HashMap and is not fixed.
        return REGISTRY.values().stream()
                .filter(x -> x.getType().equalsIgnoreCase("gathering"))
                .collect(Collectors.toList());
    }

    public static Collection<Profession> getCraftingProfessions() {
        return REGISTRY.values().stream()
                .filter(x -> x.getType().equalsIgnoreCase("crafting"))
                .collect(Collectors.toList());
    }

    public static void reloadRegistry(JsonArray array) {
        // Clears first so entries from an earlier load do not linger. A later entry with the same
        // upper-cased name replaces an earlier one.
        REGISTRY.clear();
        for (int i = 0;i < array.size();i ++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Profession profession = new Profession(data);
            REGISTRY.put(profession.getName().toUpperCase(), profession);
        }
    }
}
