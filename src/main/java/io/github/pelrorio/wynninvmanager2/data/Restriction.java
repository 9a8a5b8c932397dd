/*
 * Holds the restriction definitions loaded from a JSON array in a static registry keyed by
 * upper-cased name, and looks them up ignoring case. reloadRegistry replaces the whole registry,
 * and getRestrictions returns the map's live values view.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Restriction extends SimpleData {
    private static final Map<String, Restriction> REGISTRY = new HashMap<>();

    public Restriction(String name, String displayName) {
        super(name, displayName);
    }

    public Restriction(JsonObject data) {
        super(data);
    }

    public static Restriction getRestrictionByName(String name) {
        // Returns null when no restriction has that name.
        return REGISTRY.get(name.toUpperCase());
    }

    public static Collection<Restriction> getRestrictions() {
        return REGISTRY.values();
    }

    public static void reloadRegistry(JsonArray array) {
        // Clears first; a later entry with the same upper-cased name overwrites an earlier one.
        REGISTRY.clear();
        for (int i = 0;i < array.size();i ++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Restriction restriction = new Restriction(data);
            REGISTRY.put(restriction.getName().toUpperCase(), restriction);
        }
    }
}
