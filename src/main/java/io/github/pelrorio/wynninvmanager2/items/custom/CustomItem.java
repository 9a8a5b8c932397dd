/*
 * Sets the contract for user-made items: each one can give back itself as a game item, export its
 * JSON, and get or set a display name. The nested Library is a static registry that makes items
 * from JSON by picking a Factory from the lowercased "category" field. Library.add indexes each
 * item twice: by getName() in REGISTRY, and by display name in NAME_REGISTRY, where several items
 * may share one name. rename and unindex keep the second index in line with the first. An item
 * only gets reindexed on rename if add indexed it first. remove also clears the star, analyzing
 * and analyze settings stored for that name.
 */
package io.github.pelrorio.wynninvmanager2.items.custom;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.config.AnalyzeOption;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.CustomAnalyzingOption;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface CustomItem extends NamedItem {
    String DEFAULT_NAME = "Custom Item";
    String LABEL = ChatFormatting.DARK_GREEN + "Custom Item";

    GameItem toGameItem();

    JsonObject getItemData();

    String getDisplayName();

    void setDisplayName(String name);

    interface Factory {

        String getCategory();

        CustomItem load(JsonObject data);
    }

    class Library {
        /**
         * Holds one item per getName(). A later add with the same name replaces the earlier item.
         */
        private static final Map<String, CustomItem> REGISTRY;
        /**
         * Display names can repeat, so each one maps to a set of items. A set is removed as soon
         * as it becomes empty.
         */
        private static final Map<String, Set<CustomItem>> NAME_REGISTRY;
        /**
         * Keys are the factories' own lowercase categories: weapon, armor, accessory and
         * ingredient.
         */
        private static final Map<String, Factory> FACTORIES;
        static {
            REGISTRY = Maps.newHashMap();
            NAME_REGISTRY = Maps.newHashMap();
            FACTORIES = Maps.newHashMap();
            FACTORIES.put(CustomWeapon.FACTORY.getCategory(), CustomWeapon.FACTORY);
            FACTORIES.put(CustomArmor.FACTORY.getCategory(), CustomArmor.FACTORY);
            FACTORIES.put(CustomAccessory.FACTORY.getCategory(), CustomAccessory.FACTORY);
            FACTORIES.put(CustomIngredient.FACTORY.getCategory(), CustomIngredient.FACTORY);
        }

        private Library() {}

        public static CustomItem create(JsonObject data){
            if(!data.has("category")){
                return null;
            }
            // The category is lowercased first, so "Weapon" finds the CustomWeapon factory. An
            // unknown category gives null, as a missing one does.
            Factory factory = FACTORIES.get(data.get("category").getAsString().toLowerCase());
            if(factory != null){
                return factory.load(data);
            }
            return null;
        }

        public static Collection<CustomItem> getItems(){
            // This is the map's live values view, so later adds and removes show through it.
            return REGISTRY.values();
        }

        protected static void rename(String oldName, CustomItem item){
            // Nothing is reindexed when the item was not under the old name. So renaming an item
            // that was never added leaves it unindexed.
            if(unindex(oldName, item)) {
                Set<CustomItem> items = NAME_REGISTRY.computeIfAbsent(item.getDisplayName(), k -> Sets.newHashSet());
                items.add(item);
            }
        }

        /**
         * Drops the item from the set indexed under displayName, and the set too once it is
         * empty. Returns whether such a set was there.
         */
        private static boolean unindex(String displayName, CustomItem item){
            Set<CustomItem> items = NAME_REGISTRY.get(displayName);
            if(items == null) {
                return false;
            }
            items.remove(item);
            if(items.isEmpty()){
                NAME_REGISTRY.remove(displayName);
            }
            return true;
        }

        public static void add(CustomItem item) {
            if(item != null) {
                // When an item replaces one with the same name, the old item is taken out of its
                // display-name set first, so the name lookup keeps no stale entry.
                CustomItem previous = REGISTRY.put(item.getName(), item);
                if(previous != null) {
                    unindex(previous.getDisplayName(), previous);
                }
                Set<CustomItem> items = NAME_REGISTRY.computeIfAbsent(item.getDisplayName(), k -> Sets.newHashSet());
                items.add(item);
            }
        }

        public static void remove(String name) {
            CustomItem remove = REGISTRY.remove(name);
            if(remove != null){
                // The config cleanup only runs when an item with this name was registered.
                ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(name);
                StarOption.KEY.setStared(data, false);
                CustomAnalyzingOption.KEY.setAnalyzing(data, false);
                AnalyzeOption.KEY.clear(data);
                unindex(remove.getDisplayName(), remove);
            }
        }

        public static CustomItem get(String name) {
            return REGISTRY.get(name);
        }

        public static Collection<CustomItem> getByDisplayName(String name) {
            // Returns null, not an empty collection, for a display name with no items. Otherwise
            // it returns the live set that add and rename change.
            return NAME_REGISTRY.get(name);
        }
    }
}
