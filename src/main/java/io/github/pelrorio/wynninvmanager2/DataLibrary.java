/*
 * Loads and saves the mod's item data, the player's character profiles and their local settings,
 * and caches tooltip analysis results. Each Structure file is read by comparing the bundled
 * resource with the on-disk copy by version, and the winner's array is handed to that item type's
 * registry. Locals (customs, crafts, instances, builds, per-item configs) are rebuilt on reload()
 * and written back by saveLocals() only after markDirty() has been called. Item updates collected
 * through addUpdatedItem are merged into the data files by saveData(). ConfigDataProxy lets
 * callers edit per-item configs so that each change marks the locals dirty.
 */
package io.github.pelrorio.wynninvmanager2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.data.Profile;
import io.github.pelrorio.wynninvmanager2.data.WynnBuilderMapper;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.items.CosmeticReward;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.GatherTool;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedConsumable;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.SmartUpdateItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.utils.FileUtils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.analysis.Analyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.CharmAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.SmartUpdateAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.SoulPointAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.TomeAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.UnidentifiedAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.Option;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.item.ItemStack;

/**
 * Holds the loaded profiles and per-item configs; the item registries themselves live in static
 * members of the item classes.
 */
public class DataLibrary {
    /**
     * Shared across instances and changed only through setMaxLevel; 100 until then.
     */
    private static int maxLevel = 100;
    private static final String LOCALS = "Locals.json";
    private static final String USERS = "Characters.json";
    /**
     * Checked in insertion order by analysisTooltip, and the first analyser with a non-null result
     * wins.
     */
    private final List<Analyser> analysers = new ArrayList<>();
    /**
     * Sentinel stored in the cache for tooltips no analyser handled; compared by identity and
     * never returned to callers.
     */
    private static final List<String> EMPTY_CACHE = new LinkedList<>();

    /**
     * Per-item settings keyed by item name; written out under "items" in the locals file.
     */
    private final Map<String, ConfigData> configs = Maps.newHashMap();
    /**
     * Pending equipment changes keyed by name; emptied by updateItems once written to disk.
     */
    private final Map<String, RegularEquipment> updatedItems = new HashMap<>();
    private final Map<String, Ingredient> updatedIngredients = new HashMap<>();
    /**
     * Keyed by the joined tooltip text; as a WeakHashMap, an entry can be dropped once nothing
     * else references its key string, so a later identical tooltip may be analysed again.
     */
    private final Map<String, List<String>> analysisCache;
    /**
     * Profile.EMPTY stands for no active character rather than null.
     */
    private Profile profile;
    private final List<Profile> profiles;
    /**
     * Set by markDirty and cleared after the locals file is written; saveLocals skips that file
     * while it is false.
     */
    private boolean dirty;
    public DataLibrary() {
        this.analysisCache = new WeakHashMap<>();
        this.profile = Profile.EMPTY;
        this.profiles = Lists.newArrayList();
        this.dirty = false;

        // The smart-update analyser sits first, so it takes precedence over the equipment
        // analysers for any tooltip it recognises.
        analysers.add(new SmartUpdateAnalyser());
        analysers.add(RegularEquipment.ANALYSER);
        analysers.add(CraftedEquipment.ANALYSER);
        analysers.add(new UnidentifiedAnalyser());
        analysers.add(new SoulPointAnalyser());
        analysers.add(new TomeAnalyser());
        analysers.add(new CharmAnalyser());
        // Data files and locals are loaded eagerly, so constructing the library reads and may
        // write files.
        reload();
    }

    /**
     * Returns the newer of the bundled resource and the saved copy with the same name, rewriting
     * the saved copy when the bundled one is newer or no copy exists. For example, a saved copy at
     * "2.0" beats a resource at "1.5", while a saved copy lacking "version" counts as "0" and is
     * replaced.
     */
    private JsonObject getData(String name) {
        JsonObject data = FileUtils.loadResourceByName(name);
        JsonObject cache = FileUtils.loadFileByName(name);
        if (cache == null) {
            FileUtils.saveFile(FileUtils.getFilePath(name), data);
        } else {
            Version dataVersion = new Version(data.get("version").getAsString());
            Version cacheVersion = new Version((cache.has("version") ? cache.get("version").getAsString() : "0"));
            // An equal version keeps the saved copy, so local edits survive until the bundled data
            // moves ahead.
            if (cacheVersion.compareTo(dataVersion) >= 0) {
                //use cache
                data = cache;
            } else {
                FileUtils.saveFile(FileUtils.getFilePath(name), data);
            }
        }
        return data;
    }

    /**
     * Rebuilds every registry from the data files, then replaces the profile list and reads the
     * locals file.
     */
    public void reload() {
        //load data
        for (Structure structure : Structure.values()) {
            // Structures load in enum declaration order, and each registry receives the chosen
            // file's version along with its "data" array.
            JsonObject data = getData(structure.getPath());
            Version version = new Version(data.get("version").getAsString());
            JsonArray array = data.get("data").getAsJsonArray();
            structure.getTarget().accept(version, array);
        }
        //load users
        JsonObject users = FileUtils.loadFile(FileUtils.getFilePath(USERS));
        // The profile list is cleared even when no characters file exists, leaving it empty.
        profiles.clear();
        if (users != null) {
            JsonArray array = users.get("data").getAsJsonArray();
            for (int i = 0;i < array.size();i ++)
                profiles.add(new Profile(array.get(i).getAsJsonObject()));
        }
        //load local
        JsonObject locals = FileUtils.loadFile(FileUtils.getFilePath(LOCALS));
        // configs is cleared only when a locals file exists; without one, earlier entries stay in
        // memory.
        if (locals != null) {
            configs.clear();
            // Customs and crafts are loaded before instances because the instance loop resolves
            // names against those libraries.
            if (locals.has("customs")) {
                JsonArray array = locals.get("customs").getAsJsonArray();
                for (int i = 0;i < array.size();i ++) {
                    JsonObject data = array.get(i).getAsJsonObject();
                    CustomItem item = CustomItem.Library.create(data);
                    if (item != null)
                        CustomItem.Library.add(item);
                }
            }
            if (locals.has("crafts")) {
                JsonArray array = locals.get("crafts").getAsJsonArray();
                for (int i = 0;i < array.size();i ++) {
                    JsonObject data = array.get(i).getAsJsonObject();
                    // Entries without "type", or with a type other than equipment or consumable,
                    // are skipped silently.
                    if (data.has("type")) {
                        String type = data.get("type").getAsString();
                        if (type.equalsIgnoreCase("equipment")) {
                            CraftedEquipment equipment = CraftedEquipment.fromData(data);
                            if (equipment != null)
                                CraftedEquipment.addItem(equipment);
                        } else if (type.equalsIgnoreCase("consumable")) {
                            CraftedConsumable consumable = CraftedConsumable.fromData(data);
                            if (consumable != null)
                                CraftedConsumable.addItem(consumable);
                        }
                    }
                }
            }
            if (locals.has("instances")) {
                JsonArray array = locals.get("instances").getAsJsonArray();
                for (int i = 0;i < array.size();i ++) {
                    JsonObject data = array.get(i).getAsJsonObject();
                    String itemName = data.get("name").getAsString();
                    // Name lookup tries regular equipment, then crafted, then tomes, then custom
                    // items, so the first library with a match wins when names collide; names
                    // found nowhere are dropped.
                    EquipmentItem equipment = RegularEquipment.getEquipmentByName(itemName);
                    if (equipment == null)
                        equipment = CraftedEquipment.getEquipmentByName(itemName);
                    if (equipment == null)
                        equipment = Tome.getTomeByName(itemName);
                    if (equipment == null) {
                        CustomItem customItem = CustomItem.Library.get(itemName);
                        if (customItem instanceof EquipmentItem)
                            equipment = (EquipmentItem) customItem;
                    }
                    if (equipment != null) {
                        JsonObject itemData = data.get("data").getAsJsonObject();
                        // Every resolved item is cast to InstanceItem.Creator, which builds the
                        // instance from the stored "data" object.
                        EquipmentInstance item = (EquipmentInstance) ((InstanceItem.Creator)equipment).getInstanceItem(itemData);
                        EquipmentInstance.add(item);
                    }
                }
            }
            if (locals.has("builds")) {
                JsonArray array = locals.get("builds").getAsJsonArray();
                for (int i = 0;i < array.size();i ++) {
                    JsonObject data = array.get(i).getAsJsonObject();
                    Build.addBuild(new Build(data));
                }
            }
            // A "version" key marks the current format, in which "items" maps item names to full
            // config objects.
            if (locals.has("version")) {
                JsonObject items = locals.get("items").getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
                    JsonObject item = entry.getValue().getAsJsonObject();
                    ConfigData data = new ConfigData(item);
                    configs.put(entry.getKey(), data);
                }
            } else {
                //older format without version: only a list of favorite items
                if (locals.has("favorites")) {
                    JsonArray array = locals.get("favorites").getAsJsonArray();
                    for (int i = 0;i < array.size();i ++) {
                        String s = array.get(i).getAsString();
                        ConfigData data = new ConfigData();
                        // Each legacy favorite becomes a config with only the star option set.
                        StarOption.KEY.setStared(data, true);
                        configs.put(s, data);
                    }
                }
            }
        }
    }

    /**
     * Always rewrites the characters file from the in-memory profiles; the locals file is rebuilt
     * from the static libraries and configs only when dirty.
     */
    public void saveLocals() {
        JsonObject data;
        data = new JsonObject();
        JsonArray array = new JsonArray();
        for (Profile stored : profiles) {
            array.add(stored.getData());
        }
        data.add("data", array);
        FileUtils.saveFile(FileUtils.getFilePath(USERS), data);
        //save locals
        if (dirty) {
            data = new JsonObject();
            //save crafts
            JsonArray array1 = new JsonArray();
            for (CraftedEquipment equipment : CraftedEquipment.getLibrary())
                array1.add(equipment.getData());
            for (CraftedConsumable consumable : CraftedConsumable.getLibrary())
                array1.add(consumable.getData());
            data.add("crafts", array1);
            //save builds
            JsonArray array2 = new JsonArray();
            for (Build build : Build.getLibrary())
                array2.add(build.getData());
            data.add("builds", array2);
            //save customs
            JsonArray array3 = new JsonArray();
            for (CustomItem item : CustomItem.Library.getItems())
                array3.add(item.getItemData());
            data.add("customs", array3);
            //save instance
            JsonArray array4 = new JsonArray();
            for (EquipmentInstance instance : EquipmentInstance.getLibrary()) {
                JsonObject itemData = new JsonObject();
                // Instances are stored by their base item's name, matching the lookup chain in
                // reload.
                String itemName = instance.getInstance().getName();
                itemData.addProperty("name", itemName);
                itemData.add("data", instance.getItemData());
                array4.add(itemData);
            }
            data.add("instances", array4);
            //save item configs
            JsonObject items = new JsonObject();
            for (Map.Entry<String, ConfigData> entry : configs.entrySet()) {
                JsonObject item = entry.getValue().getData();
                // Configs whose getData returns null are left out of the file.
                if (item != null)
                    items.add(entry.getKey(), item);
            }
            data.add("items", items);
            // Writing "version" makes the next reload take the current-format branch rather than
            // the legacy favorites one.
            data.addProperty("version", "1.0");
            FileUtils.saveFile(FileUtils.getFilePath(LOCALS), data);
            dirty = false;
        }
    }

    /**
     * Callers must invoke this after changing crafts, builds, customs, instances or configs, or
     * saveLocals will not write them.
     */
    public void markDirty() {
        dirty = true;
    }

    /**
     * Checks only pending equipment updates, not ingredients.
     */
    public boolean hasUpdatedItem(String name) {
        return updatedItems.containsKey(name);
    }

    public void addUpdatedItem(RegularEquipment item) {
        updatedItems.put(item.getName(), item);
    }

    public void addUpdatedItem(Ingredient item) {
        updatedIngredients.put(item.getName(), item);
    }

    /**
     * Writes pending equipment and ingredient updates, and the gear set registry only when it
     * reports changes.
     */
    public void saveData() {
        updateItems(Structure.EQUIPMENT, updatedItems.values());
        updateItems(Structure.INGREDIENT, updatedIngredients.values());
        if (GearSet.isDirty()) {
            JsonObject data = GearSet.getRegistryData();
            Structure.GEAR_SET.saveFile(data);
            GearSet.clearDirty();
        }
    }

    /**
     * Merges the given items into the structure's current data file and saves it. An item whose
     * name is absent gets its full getData added, while an existing entry gets only the keys from
     * getUpdateData overwritten or added.
     */
    private void updateItems(Structure structure, Collection<? extends SmartUpdateItem> items) {
        if (!items.isEmpty()){
            //struct
            JsonObject data = getData(structure.getPath());
            //array
            JsonArray array = data.get("data").getAsJsonArray();

            // Keyed by name, so if the file holds duplicates the later entry replaces the earlier
            // one and only one survives the rewrite.
            Map<String, JsonObject> map = new HashMap<>();
            for (int i = 0;i < array.size();i ++) {
                JsonObject json = array.get(i).getAsJsonObject();
                map.put(json.get("name").getAsString(), json);
            }

            for (SmartUpdateItem item : items) {
                String name = item.getName();
                JsonObject json = map.get(name);
                if (json == null) {
                    map.put(name, item.getData());
                } else {
                    JsonObject update = item.getUpdateData();
                    for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
                        json.add(entry.getKey(), entry.getValue());
                    }
                }
            }

            // The array is rebuilt from a HashMap, so entry order in the saved file is not the
            // original order.
            array = new JsonArray();
            for (JsonObject value : map.values()) {
                array.add(value);
            }
            data.add("data", array);
            // Clearing a HashMap's values view empties the backing map, which discards the pending
            // updates once they are merged.
            items.clear();
            structure.saveFile(data);
        }
    }

    /**
     * Saves after dropping the active profile, so the characters file reflects the current list.
     */
    public void unloadProfile() {
        profile = Profile.EMPTY;
        saveLocals();
    }

    /**
     * Reuses a stored profile only on an exact match of level and float experience; otherwise it
     * adds a new one and trims the list to the configured limit.
     */
    public void loadProfile(int level, float experience) {
        // profile starts as EMPTY and is never set to null here, so this unload and save runs on
        // every call.
        if (profile != null) {
            unloadProfile();
        }
        for (Profile stored : profiles) {
            if (stored.getLevel() == level && stored.getExperience() == experience) {
                profile = stored;
                return;
            }
        }
        profile = new Profile(level, experience);
        profiles.add(profile);
        int limit = WynnInvManagerMod.getSettings().getProfileLimit();
        // The oldest profiles by timestamp go first; with a limit of 5 and 7 stored, the two with
        // the smallest timestamps are removed.
        if (profiles.size() > limit) {
            int remove = profiles.size() - limit;
            List<Profile> values = new ArrayList<>(profiles);
            values.sort(Comparator.comparingLong(Profile::getTimestamp));
            for (int i = 0;i < remove;i ++) {
                profiles.remove(values.get(i));
            }
        }
        saveLocals();
    }

    /**
     * Mutates the active profile in place; with no active profile it falls back to loadProfile,
     * which may match or create one.
     */
    public void updateProfile(int level, float experience) {
        if (profile != null && profile != Profile.EMPTY) {
            profile.setLevel(level);
            profile.setExperience(experience);
        } else {
            loadProfile(level, experience);
        }
    }

    public Profile getCurrentProfile() {
        return profile;
    }

    /**
     * Returns the first analyser's extra tooltip lines for this tooltip, or null when none
     * applies. Results are cached by the tooltip text joined with newlines, so two stacks with
     * identical tooltips share one entry.
     */
    public List<String> analysisTooltip(ItemStack item, List<String> tooltip) {
        StringBuilder builder = new StringBuilder();
        for (String s : tooltip)
            builder.append(s).append('\n');
        String key = builder.toString();
        List<String> cache = analysisCache.get(key);
        if (cache == null) {
            // Analysers get an unmodifiable copy, so none can alter the list seen by the next one.
            List<String> list = ImmutableList.copyOf(tooltip);
            // Starts true, so a tooltip that no analyser handles is also cached, as the sentinel.
            boolean cached = true;
            for (Analyser analyser : analysers) {
                cache = analyser.analysis(item, list);
                if (cache != null) {
                    // An analyser can opt out of caching for results that depend on more than the
                    // tooltip text.
                    cached = analyser.useCache();
                    break;
                }
            }
            if (cache == null)
                cache = EMPTY_CACHE;

            if (cached) {
                analysisCache.put(key, cache);
            }
        }
        // The sentinel turns a cached no-result back into null, so callers never see EMPTY_CACHE.
        return cache == EMPTY_CACHE ? null : cache;
    }

    public static void setMaxLevel(int level) {
        maxLevel = level;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Forces every tooltip to be analysed again on its next request.
     */
    public void clearAnalyzeCache() {
        analysisCache.clear();
    }

    /**
     * Always returns a proxy, even for names without a config, so callers can write settings
     * without a null check.
     */
    public ConfigData getConfigData(String name) {
        return new ConfigDataProxy(name, configs.get(name));
    }

    /**
     * Wraps the stored config for one item name and creates it on the first write.
     */
    private class ConfigDataProxy extends ConfigData {
        private final String name;
        private ConfigData instance;

        ConfigDataProxy(String name, ConfigData data) {
            this.name = name;
            this.instance = data;
        }

        @Override
        public Option.Value get(String key) {
            // Reads from a missing config return null without creating an entry.
            return instance == null ? null : instance.get(key);
        }

        @Override
        public void set(String key, Option.Value value) {
            // The new config is registered under the proxy's name so the write reaches configs and
            // is saved.
            if (instance == null) {
                instance = new ConfigData();
                configs.put(name, instance);
            }

            instance.set(key, value);
            markDirty();
        }

        @Override
        public void remove(String key) {
            // A remove on a missing config still creates and registers an empty one.
            if (instance == null) {
                instance = new ConfigData();
                configs.put(name, instance);
            }

            instance.remove(key);
            // Marking dirty makes the next saveLocals persist the change.
            markDirty();
        }
    }

    /**
     * Lists every bundled data file, its display name, the registry loader it feeds and where that
     * registry reports its loaded version.
     */
    public enum Structure {
        MAJOR_ID("MajorID.json", "Major IDs", MajorID::reloadRegistry, MajorID::getVersion),
        EQUIPMENT("Equipments.json", "Equipments", RegularEquipment::reloadRegistry, RegularEquipment::getVersion),
        CONSUMABLE("Consumables.json", "Consumables", ClassicConsumable::reloadRegistry, ClassicConsumable::getVersion),
        INGREDIENT("Ingredients.json", "Ingredients", Ingredient::reloadRegistry, Ingredient::getVersion),
        MATERIAL("Materials.json", "Materials", Material::reloadRegistry, Material::getVersion),
        POWDER("Powders.json", "Powders", Powder::reloadRegistry, Powder::getVersion),
        RECIPE("Recipes.json", "Craft Recipes", Recipe::reloadRegistry, Recipe::getVersion),
        GEAR_SET("Sets.json", "Sets", GearSet::reloadRegistry, GearSet::getVersion),
        GATHER_TOOL("GatherTools.json", "Gathering Tools", GatherTool::reloadRegistry, GatherTool::getVersion),
        COSMETIC("Cosmetic.json", "Cosmetic Rewards", CosmeticReward::reloadRegistry, CosmeticReward::getVersion),
        TOME("Tome.json", "Tomes", Tome::reloadRegistry, Tome::getVersion),
        CHARM("Charm.json", "Charms", Charm::reloadRegistry, Charm::getVersion),
        ID_MAP("WynnBuilderID.json", "WynnBuilder IDs", WynnBuilderMapper::reloadRegistry, WynnBuilderMapper::getVersion),
        ;

        /**
         * The same name locates both the bundled resource and the saved copy.
         */
        private final String path;
        private final String name;
        /**
         * Receives the chosen file's version and "data" array from reload.
         */
        private final BiConsumer<Version, JsonArray> target;
        private final Supplier<Version> versionSupplier;
        Structure(String path, String name, BiConsumer<Version, JsonArray> target, Supplier<Version> supplier) {
            this.path = path;
            this.name = name;
            this.target = target;
            this.versionSupplier = supplier;
        }

        public BiConsumer<Version, JsonArray> getTarget() {
            return target;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public Version getVersion() {
            return versionSupplier.get();
        }

        /**
         * Overwrites the saved copy; getData keeps it only while its version is at least the
         * bundled one's.
         */
        public void saveFile(JsonObject data) {
            FileUtils.saveFile(FileUtils.getFilePath(getPath()), data);
        }
    }
}
