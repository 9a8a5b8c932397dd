/*
 * Holds tome attribute records parsed from JSON, each adding a required suffix to the data
 * SimpleData reads, and keeps a static registry of them keyed by upper-cased name.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class TomeAttribute extends SimpleData{
    private static final Map<String, TomeAttribute> REGISTRY = Maps.newHashMap();
    private final String suffix;

    public TomeAttribute(JsonObject data) {
        super(data);
        // If "suffix" is absent, Gson's get returns null and the getAsString call throws.
        this.suffix = data.get("suffix").getAsString();
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Empties the registry before loading, so nothing from an earlier load survives. Each element
     * must be a JSON object. Names differing only in case, such as "mana" and "MANA", share a key,
     * and the later entry wins.
     */
    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        for(int i = 0 ; i < array.size() ; i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            TomeAttribute value = new TomeAttribute(data);
            REGISTRY.put(value.getName().toUpperCase(), value);
        }
    }
}
