/*
 * Stores, per ConfigData, a set of attribute names that analysis should ignore. The single KEY
 * instance reads and writes an AnalyzeValue under the "analyze" key. set parses a JSON object
 * whose "ignored" array lists names, get turns the set back into that object, and the query and
 * mutator methods look the value up by the same key. The mutators create the value on first use,
 * so callers need not call set before setIgnoredAttribute or clear.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.github.pelrorio.wynninvmanager2.data.Attribute;

import java.util.Set;

public class AnalyzeOption extends Option {
    public static final AnalyzeOption KEY = new AnalyzeOption();
    private static final String NAME = "analyze";
    private static final String IGNORED = "ignored";
    private AnalyzeOption() {}

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void set(ConfigData config, JsonElement data) {
        config.set(NAME, new AnalyzeValue(data.getAsJsonObject()));
    }

    @Override
    public JsonElement get(ConfigData config) {
        Value value = config.get(NAME);
        // The cast holds as long as only this option stores under NAME.
        return value == null ? null : ((AnalyzeValue) value).getData();
    }

    public boolean isIgnoredAttribute(ConfigData config, Attribute attribute) {
        Value value = config.get(NAME);
        // A missing value means nothing has been ignored yet, so every attribute reads as not
        // ignored.
        return value != null && ((AnalyzeValue)value).ignored.contains(attribute.getName());
    }

    public void setIgnoredAttribute(ConfigData config, Attribute attribute, boolean value) {
        AnalyzeValue analyze = (AnalyzeValue) config.get(NAME);
        if (analyze == null) {
            analyze = new AnalyzeValue();
            config.set(NAME, analyze);
        }
        // Entries are keyed by Attribute.getName, so adding an attribute that is already ignored
        // leaves the set unchanged.
        if (value) {
            analyze.ignored.add(attribute.getName());
        } else {
            analyze.ignored.remove(attribute.getName());
        }
    }

    public void clear(ConfigData config) {
        AnalyzeValue analyze = (AnalyzeValue) config.get(NAME);
        if (analyze == null) {
            analyze = new AnalyzeValue();
            config.set(NAME, analyze);
        }
        // After clearing, getData returns null, so ConfigData.getData leaves the "analyze" key out
        // entirely.
        analyze.ignored.clear();
    }

    private static class AnalyzeValue extends Value {
        final Set<String> ignored = Sets.newHashSet();
        AnalyzeValue() {}
        AnalyzeValue(JsonObject data) {
            // An object without "ignored" gives an empty set; each array element is read with
            // getAsString.
            if (data.has(IGNORED)) {
                JsonArray array = data.get(IGNORED).getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    ignored.add(array.get(i).getAsString());
                }
            }
        }

        JsonObject getData() {
            JsonObject data = null;
            // Returning null for an empty set keeps an unused option out of the saved data.
            if (!ignored.isEmpty()) {
                data = new JsonObject();
                JsonArray array = new JsonArray();
                for (String s : ignored) {
                    array.add(new JsonPrimitive(s));
                }
                data.add(IGNORED, array);
            }
            return data;
        }

    }
}
