/*
 * Holds one set of option values keyed by option name and converts it to and from JSON. A static
 * registry maps names to Option singletons. The JSON constructor hands each known key to its
 * option's set, and getData asks every registered option for its JSON, so the options themselves
 * decide how their Value objects are stored and serialized.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ConfigData {
    /**
     * Registering a second option under an existing name replaces the first.
     */
    private static final Map<String, Option> OPTION_MAP = Maps.newHashMap();
    private final Map<String, Option.Value> values;

    public static void registerOption(Option option) {
        OPTION_MAP.put(option.getName(), option);
    }

    static {
        registerOption(StarOption.KEY);
        registerOption(LootOption.KEY);
        registerOption(AnalyzeOption.KEY);
        registerOption(CustomAnalyzingOption.KEY);
    }

    public ConfigData() {
        values = Maps.newHashMap();
    }

    public ConfigData(JsonObject data) {
        values = Maps.newHashMap();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            String name = entry.getKey();
            Option option = OPTION_MAP.get(name);
            // Keys with no registered option are dropped silently on load.
            if (option != null) {
                option.set(this, entry.getValue());
            }
        }
    }

    public void set(String key, Option.Value value) {
        values.put(key, value);
    }

    public Option.Value get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public JsonObject getData() {
        // Stays null when no option produced output, so callers get null rather than an empty
        // object; key order follows HashMap iteration and is not fixed.
        JsonObject data = null;
        for (Map.Entry<String, Option> entry : OPTION_MAP.entrySet()) {
            JsonElement element = entry.getValue().get(this);
            if (element != null) {
                if (data == null) {
                    data = new JsonObject();
                }
                data.add(entry.getKey(), element);
            }
        }
        return data;
    }
}
