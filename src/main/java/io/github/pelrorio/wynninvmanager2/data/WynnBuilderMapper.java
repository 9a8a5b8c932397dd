/*
 * Maps names to numeric IDs within a type category such as equipment or ingredient. reloadRegistry
 * records a data version and fills two hash maps from a JSON array: one keyed by type and name,
 * one keyed by type and ID. The lookup overloads accept either a type string or the Type enum and
 * build the same keys.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.Map;

public class WynnBuilderMapper {
    private static final Map<String, WynnBuilderMapper> NAME_REGISTRY = Maps.newHashMap();
    private static final Map<String, WynnBuilderMapper> ID_REGISTRY = Maps.newHashMap();
    /**
     * Stays "1.0" until reloadRegistry supplies a version.
     */
    private static Version version = new Version("1.0");

    private final String name;
    private final String type;
    private final int id;

    public WynnBuilderMapper(JsonObject data) {
        this.name = data.get("name").getAsString();
        // The type is upper-cased here and in the key builders, so type matching ignores case.
        // Names are matched exactly.
        this.type = data.get("type").getAsString().toUpperCase();
        this.id = data.get("id").getAsInt();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getEncodedID(int length) {
        return Utils.encodeID(id, length);
    }

    private static String getNameKey(String type, String name) {
        // For example, type "equipment" and name "Foo" give the key "EQUIPMENT@Foo".
        return type.toUpperCase() + "@" + name;
    }

    private static String getIdKey(String type, int id) {
        return type.toUpperCase() + "@" + id;
    }

    public static WynnBuilderMapper get(String type, String name) {
        // Returns null when nothing is registered under that type and name.
        return NAME_REGISTRY.get(getNameKey(type, name));
    }

    public static WynnBuilderMapper get(String type, int id) {
        return ID_REGISTRY.get(getIdKey(type, id));
    }

    public static WynnBuilderMapper get(Type type, String name) {
        // Enum constant names are already upper case, so they match the stored keys.
        return get(type.name(), name);
    }

    public static WynnBuilderMapper get(Type type, int id) {
        return get(type.name(), id);
    }

    public static Version getVersion() {
        return version;
    }

    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] WynnBuilder ID Mapper Data Version: " + version.get());
        WynnBuilderMapper.version = version;
        NAME_REGISTRY.clear();
        ID_REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            WynnBuilderMapper mapper = new WynnBuilderMapper(data);
            // Entries that repeat a key overwrite earlier ones in that map only. The name lookup
            // and the ID lookup can therefore end up pointing at different entries.
            NAME_REGISTRY.put(getNameKey(mapper.type, mapper.name), mapper);
            ID_REGISTRY.put(getIdKey(mapper.type, mapper.id), mapper);
        }
    }

    public enum Type {
        EQUIPMENT, INGREDIENT, RECIPE, POWDER
    }
}
