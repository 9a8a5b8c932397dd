/*
 * Per-item settings holding a star flag, which can be read from a JSON object, and a map of named
 * options. Each Option writes itself back to JSON, and its Factory rebuilds it by name.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

import java.util.Map;

public class ItemConfig {
    private Map<String, Option> options = Maps.newHashMap();
    private boolean star;

    public ItemConfig(){}

    public ItemConfig(JsonObject data) {
        // A missing "star" key leaves the flag false; a present value is read through Gson's
        // getAsBoolean.
        this.star = data.has("star") && data.get("star").getAsBoolean();
    }

    public void setStarItem(boolean value) {
        this.star = value;
    }

    public boolean isStarItem() {
        return star;
    }

    public abstract static class Option {
        public abstract JsonElement write();
        public abstract void updateDefault(MatchTree.Option option);
        /**
         * Factory is the inverse of write: it turns a JsonElement back into an Option, tagged by
         * name.
         */
        public interface Factory {
            Option read(JsonElement element);
            String name();
        }
    }
}
