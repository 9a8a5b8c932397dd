/*
 * Tracks whether loot is protected for a ConfigData, kept in a LootValue under "loot" and saved as
 * {"protect": true}. set parses that object and get writes it back, while isProtected and
 * setProtected read and change the flag, creating the value on first use.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LootOption extends Option {
    public static final LootOption KEY = new LootOption();
    private static final String NAME = "loot";
    private static final String PROTECTED = "protect";
    private LootOption() {}

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void set(ConfigData config, JsonElement data) {
        config.set(NAME, new LootValue(data.getAsJsonObject()));
    }

    @Override
    public JsonElement get(ConfigData config) {
        Value value = config.get(NAME);
        return value == null ? null : ((LootValue) value).getData();
    }

    public boolean isProtected(ConfigData config) {
        Value value = config.get(NAME);
        // An absent value reads as not protected.
        return value != null && ((LootValue)value).protect;
    }

    public void setProtected(ConfigData config, boolean value) {
        LootValue loot = (LootValue) config.get(NAME);
        if (loot == null) {
            loot = new LootValue();
            config.set(NAME, loot);
        }
        // Setting false keeps the LootValue stored, but getData then yields null, so nothing is
        // saved for this key.
        loot.protect = value;
    }

    private static class LootValue extends Value {
        boolean protect;
        LootValue() {
            this.protect = false;
        }
        LootValue(JsonObject data) {
            // A missing "protect" field means false.
            this.protect = data.has(PROTECTED) && data.get(PROTECTED).getAsBoolean();
        }

        JsonObject getData() {
            JsonObject data = null;
            if (protect) {
                data = new JsonObject();
                data.addProperty(PROTECTED, true);
            }
            return data;
        }

    }
}
