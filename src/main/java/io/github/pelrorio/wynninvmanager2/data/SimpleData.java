package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonObject;

/**
 * Base of the registry data read from Config.json: a key name and the name shown to the player.
 */
public abstract class SimpleData {
    protected final String name;
    protected final String displayName;

    protected SimpleData(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    protected SimpleData(JsonObject data) {
        this(data.get("name").getAsString(), data.get("displayName").getAsString());
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
