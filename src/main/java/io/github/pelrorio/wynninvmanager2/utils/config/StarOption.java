/*
 * Marks a ConfigData as starred by storing a plain Value under "star", and removes it to unstar.
 * isStared checks only presence, and get emits JSON true or null, so an unstarred config writes no
 * "star" key.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class StarOption extends Option {
    public static final StarOption KEY = new StarOption();
    private static final String NAME = "star";
    private StarOption() {}

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void set(ConfigData config, JsonElement data) {
        // A JSON false clears the flag.
        boolean value = data.getAsBoolean();
        setStared(config, value);
    }

    @Override
    public JsonElement get(ConfigData config) {
        return isStared(config) ? new JsonPrimitive(true) : null;
    }

    public boolean isStared(ConfigData config) {
        Value value = config.get(NAME);
        return value != null;
    }

    public void setStared(ConfigData config, boolean value) {
        if (value) {
            config.set(NAME, new Value());
        } else {
            config.remove(NAME);
        }
    }
}
