/*
 * Base for config options: each has a name, reads its JSON into a ConfigData and writes it back,
 * with null meaning the key is omitted.
 */
package io.github.pelrorio.wynninvmanager2.utils.config;

import com.google.gson.JsonElement;

public abstract class Option {
    public abstract String getName();

    public abstract void set(ConfigData data, JsonElement element);

    public abstract JsonElement get(ConfigData data);

    public static class Value {}
}
