/*
 * A boolean flag kept as the presence of a plain Value under "custom_analyzer": true stores a
 * Value and false removes the key. It serializes as JSON true when set, and as null when unset,
 * which ConfigData omits.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class CustomAnalyzingOption extends Option {
    public static final CustomAnalyzingOption KEY = new CustomAnalyzingOption();
    private static final String NAME = "custom_analyzer";
    private CustomAnalyzingOption() {}

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void set(ConfigData config, JsonElement data) {
        // getAsBoolean needs a primitive; a JSON false removes any stored flag.
        boolean value = data.getAsBoolean();
        setAnalyzing(config, value);
    }

    @Override
    public JsonElement get(ConfigData config) {
        return isAnalyzing(config) ? new JsonPrimitive(true) : null;
    }

    public boolean isAnalyzing(ConfigData config) {
        Value value = config.get(NAME);
        return value != null;
    }

    public void setAnalyzing(ConfigData config, boolean value) {
        if (value) {
            config.set(NAME, new Value());
        } else {
            config.remove(NAME);
        }
    }
}
