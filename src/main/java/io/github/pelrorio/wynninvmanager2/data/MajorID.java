/*
 * Holds major IDs loaded from JSON, each with a description and optional named numeric values, in
 * a name-keyed registry that reloadRegistry replaces as a whole.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.HashMap;
import java.util.Map;

public class MajorID extends SimpleData {
    private static final Map<String, MajorID> REGISTRY = new HashMap<>();
    private static Version version = new Version("1.0");

    private final String description;
    private final Map<String, Double> dataMap;

    /**
     * Placeholder for names missing from the registry: its description is ??? and it holds no
     * values.
     */
    private MajorID(String name) {
        super(name, name);
        this.description = "???";
        this.dataMap = null;
    }

    public MajorID(JsonObject data) {
        super(data);
        this.description = data.get("description").getAsString();
        if(data.has("data")) {
            dataMap = Maps.newHashMap();
            JsonObject elements = data.get("data").getAsJsonObject();
            for(Map.Entry<String, JsonElement> entry: elements.entrySet()){
                dataMap.put(entry.getKey(), entry.getValue().getAsDouble());
            }
        } else {
            dataMap = null;
        }
    }

    /**
     * Separates a missing key from one stored as 0, since getValue returns 0 for both.
     */
    public boolean hasValue(String key){
        return dataMap != null && dataMap.containsKey(key);
    }

    public double getValue(String key){
        return dataMap == null ? 0 : dataMap.getOrDefault(key, 0.0);
    }

    public String getDescription(){
        return this.description;
    }

    public static MajorID getMajorIDByName(String name){
        // Unknown names get a new placeholder that is never registered. The placeholder is built
        // on every call, even when the name is found, because getOrDefault evaluates its default
        // argument first.
        return REGISTRY.getOrDefault(name, new MajorID(name));
    }

    public static Version getVersion(){
        return version;
    }

    /**
     * If the same name appears twice in the array, the later entry is kept.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] MajorID Data Version: " + version.get());
        MajorID.version = version;
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            MajorID majorID = new MajorID(data);
            REGISTRY.put(majorID.getName(), majorID);
        }
    }
}
