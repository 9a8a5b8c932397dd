/*
 * Common base for consumable items, holding a static registry of consumable types read from JSON.
 * Each subclass reports its Type through getTypeByName. That Type supplies the matcher name used
 * to fetch a MatchTree from settings, which gives the rarity colour, and it also provides
 * level-dependent textures and an optional recipe name. reloadTypeRegistry has to run before
 * consumables are used, because getTypeByName falls back to a bare placeholder Type whose matcher
 * and recipe name are empty.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public abstract class Consumable extends GameItem
        implements NamedItem, AttributeHolder, MatcherItem {
    /**
     * Keys are lowercased type names; linked so getTypes iterates in data order.
     */
    private static final Map<String, Type> TYPE_REGISTRY = new LinkedHashMap<>();

    public String getFormattedDisplayName() {
        return getDisplayName();
    }

    public abstract int getCharges();

    public abstract int getLevel();

    public abstract int getDuration();

    public abstract Type getType();

    public abstract ConsumableTimer getEffect();

    @Override
    public int getRarityColor() {
        MatchTree matcher = getMatcher();
        if (matcher != null) {
            ColorOption option = (ColorOption) matcher.getOption("color");
            return option.getColorCode();
        }
        return 0;
    }

    @Override
    public MatchTree getMatcher() {
        return WynnInvManagerMod.getSettings().getMatcher(getType().getMatcher());
    }

    public static Collection<Type> getTypes() {
        return TYPE_REGISTRY.values();
    }

    public static Type getTypeByName(String name) {
        // The lookup ignores case because both storage and lookup lowercase the name. A miss
        // builds a new placeholder on each call, and the placeholder is never stored.
        Type type = TYPE_REGISTRY.get(name.toLowerCase());
        return type == null ? new Type(name) : type;
    }

    public static void reloadTypeRegistry(JsonArray array) {
        TYPE_REGISTRY.clear();
        for(int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Type type = new Type(data);
            // A later entry with the same lowercased name replaces the earlier one.
            TYPE_REGISTRY.put(type.getName().toLowerCase(), type);
        }
    }

    public static class Type extends ItemType {
        private final List<Tuple<Integer, String>> levels = Lists.newArrayList();
        private final String matcher;
        private final String recipeName;

        private Type(String name) {
            super(name);
            matcher = "";
            recipeName = "";
        }

        /**
         * matcher is required. recipeName is null when absent, whereas the placeholder constructor
         * uses an empty string. Each "levels" element pairs a level threshold with a texture name,
         * kept in array order.
         */
        private Type(JsonObject data) {
            super(data);
            matcher = data.get("matcher").getAsString();
            recipeName = data.has("recipeName") ? data.get("recipeName").getAsString() : null;
            if(data.has("levels")) {
                JsonArray array = data.get("levels").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject tuple = array.get(i).getAsJsonObject();
                    int level = tuple.get("level").getAsInt();
                    String texture = tuple.get("texture").getAsString();
                    levels.add(new Tuple<>(level, texture));
                }
            }
        }

        public ItemStack getTexture(int level) {
            return getTexture(getTextureName(level));
        }

        /**
         * Returns the texture of the first pair, in stored order, whose threshold is at least the
         * level, else the default. With pairs (10, "a") and (20, "b"), level 15 skips 10 and
         * returns "b", level 10 returns "a", and level 25 gets the default texture.
         */
        public String getTextureName(int level) {
            for(Tuple<Integer, String> tuple: levels) {
                if(level <= tuple.func_76341_a())
                    return tuple.func_76340_b();
            }
            return getDefaultTexture();
        }

        public String getRecipeName() {
            return recipeName;
        }

        public String getMatcher() {
            return matcher;
        }
    }
}
