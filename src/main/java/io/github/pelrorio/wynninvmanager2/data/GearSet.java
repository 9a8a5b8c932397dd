/*
 * Keeps gear sets, each a named list of item names plus cumulative per-tier attribute bonuses, in
 * two static maps: one keyed by set name and one keyed by item name. reloadRegistry rebuilds both
 * maps from a JSON array in the shape getData writes. getRegistryData writes them back together
 * with the data version. Sets made through getGearSetOrCreate start empty and are filled by
 * setItems and setSetBonus, which raise the shared dirty flag that isDirty reports and clearDirty
 * resets.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GearSet {
    /**
     * Set name to set; reloadRegistry empties and refills this map together with GEAR_REGISTRY.
     */
    private static final Map<String, GearSet> REGISTRY = Maps.newHashMap();
    /**
     * Internal item name (not display name) to the set containing it; filled by reloadRegistry and
     * setItems, but not by getGearSetOrCreate.
     */
    private static final Map<String, GearSet> GEAR_REGISTRY = Maps.newHashMap();
    private static boolean dirty = false;
    private static Version version = new Version("1.0");

    private final String name;
    private final List<String> items = Lists.newArrayList();
    /**
     * Entry i holds the cumulative bonus for tier i+1; getTierBonus derives per-tier increments
     * from neighbouring entries.
     */
    private final List<Map<Attribute, Integer>> bonuses = Lists.newArrayList();
    /**
     * Memoises getTierBonus per tier, including out-of-range tiers as empty maps; setSetBonus
     * clears it.
     */
    private final Map<Integer, Map<Attribute, Integer>> tierBonusCache = Maps.newHashMap();

    public GearSet(JsonObject data) {
        this.name = data.get("name").getAsString();
        JsonArray itemArray = data.get("items").getAsJsonArray();
        for(int i = 0; i < itemArray.size(); i ++){
            String itemName = itemArray.get(i).getAsString();
            RegularEquipment equipment = RegularEquipment.getEquipmentByName(itemName);
            // Names that RegularEquipment cannot resolve at load time are dropped, so getSize
            // counts only known items.
            if(equipment != null) {
                this.items.add(itemName);
            }
        }
        JsonArray bonusArray = data.get("bonus").getAsJsonArray();
        for(int i = 0; i < bonusArray.size(); i ++){
            JsonObject bonus = bonusArray.get(i).getAsJsonObject();
            Map<Attribute, Integer> tierBonus = Maps.newHashMap();
            for(Map.Entry<String, JsonElement> entry: bonus.entrySet()){
                Attribute attribute = Attribute.getAttributeByName(entry.getKey());
                // Unknown attribute names and zero values are skipped, so each loaded tier map
                // holds only non-zero, known attributes.
                if(attribute == null) continue;
                int value = entry.getValue().getAsInt();
                if(value != 0) tierBonus.put(attribute, value);
            }
            this.bonuses.add(tierBonus);
        }
    }

    private GearSet(String name){
        this.name = name;
    }

    /**
     * Returns what a tier adds over the one below it: with tier 1 {A:5} and tier 2 {A:8, B:2},
     * tier 2 gives {A:3, B:2}. An attribute present in tier 1 but absent from tier 2 comes out
     * negative.
     */
    public Map<Attribute, Integer> getTierBonus(int tier){
        if(tierBonusCache.containsKey(tier)) return Collections.unmodifiableMap(tierBonusCache.get(tier));
        Map<Attribute, Integer> map;
        // Zero, negative and past-the-end tiers give an empty map here, whereas getSetBonus clamps
        // high tiers.
        if(tier <= 0 || bonuses.isEmpty() || tier > bonuses.size()){
            map = Collections.emptyMap();
        } else {
            map = Maps.newHashMap(bonuses.get(tier - 1));
            if(tier > 1){
                Map<Attribute, Integer> last = Maps.newHashMap(bonuses.get(tier - 2));
                for(Map.Entry<Attribute, Integer> entry: last.entrySet()){
                    int value = map.getOrDefault(entry.getKey(), 0);
                    map.put(entry.getKey(), value - entry.getValue());
                }
            }
        }
        tierBonusCache.put(tier, map);
        return Collections.unmodifiableMap(map);
    }


    /**
     * Tiers above the stored count use the last entry, so with three entries tier 5 returns tier
     * 3's map.
     */
    public Map<Attribute, Integer> getSetBonus(int tier){
        if(tier <= 0 || bonuses.isEmpty()) return Collections.emptyMap();
        if(tier > bonuses.size()) return Collections.unmodifiableMap(bonuses.get(bonuses.size() - 1));
        return Collections.unmodifiableMap(bonuses.get(tier - 1));
    }

    public int getSize(){
        return items.size();
    }

    public List<RegularEquipment> getItems() {
        List<RegularEquipment> list = Lists.newArrayList();
        for(String item : items){
            list.add(RegularEquipment.getEquipmentByName(item));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * Missing tiers are padded with empty maps first, so setting tier 3 on an empty set leaves
     * tiers 1 and 2 empty. The cache is cleared even when nothing changes, but the chat message
     * and dirty flag follow only a real change.
     */
    public void setSetBonus(int tier, Map<Attribute, Integer> bonus){
        if(tier < 1) return;
        tierBonusCache.clear();
        while (bonuses.size() < tier){
            bonuses.add(Maps.newHashMap());
        }
        Map<Attribute, Integer> old = bonuses.get(tier - 1);
        if(!old.equals(bonus)) {
            Utils.sendMessage(ChatFormatting.GREEN + "Updated Set Bonus (" + getName() + " Set) [" + tier + "]");
            bonuses.set(tier - 1, bonus);
            GearSet.markDirty();
        }
    }

    //this should only be called once for the first time
    public void setItems(List<String> names){
        // Does nothing once any item is stored. Names are matched by display name but stored and
        // registered by internal name; unmatched names are skipped, and the set is still marked
        // dirty.
        if(!items.isEmpty()) return;
        Utils.sendMessage(ChatFormatting.GREEN + "Updated New Set (" + getName() + " Set)");
        for(String itemName: names){
            RegularEquipment equipment = RegularEquipment.getEquipmentByDisplayName(itemName);
            if(equipment != null) {
                this.items.add(equipment.getName());
                GEAR_REGISTRY.put(equipment.getName(), this);
            }
        }
        GearSet.markDirty();
    }

    /**
     * Writes the same name/items/bonus shape the JSON constructor reads, keying each attribute by
     * its name.
     */
    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("name", getName());
        JsonArray array = new JsonArray();
        for (String item : items) {
            array.add(new JsonPrimitive(item));
        }
        data.add("items", array);
        JsonArray array1 = new JsonArray();
        for (Map<Attribute, Integer> map : bonuses) {
            JsonObject bonus = new JsonObject();
            for (Map.Entry<Attribute, Integer> entry : map.entrySet()) {
                bonus.addProperty(entry.getKey().getName(), entry.getValue());
            }
            array1.add(bonus);
        }
        data.add("bonus", array1);
        return data;
    }

    public static boolean isDirty() {
        return dirty;
    }

    /**
     * Wraps every registered set under "data" next to the version string; array order follows the
     * hash map's iteration order.
     */
    public static JsonObject getRegistryData() {
        JsonObject data = new JsonObject();
        JsonArray array = new JsonArray();
        for (GearSet gearSet : REGISTRY.values()) {
            array.add(gearSet.getData());
        }
        data.add("data", array);
        data.addProperty("version", version.get());
        return data;
    }

    public static void markDirty() {
        dirty = true;
    }

    public static void clearDirty() {
        dirty = false;
    }

    public static GearSet getGearSetByName(String name){
        return REGISTRY.get(name);
    }

    public static GearSet getGearSetByItemName(String itemName){
        return GEAR_REGISTRY.get(itemName);
    }

    public static GearSet getGearSetByItem(RegularEquipment item){
        return getGearSetByItemName(item.getName());
    }

    /**
     * The private constructor leaves the new set with no items or bonuses until setItems and
     * setSetBonus supply them.
     */
    public static GearSet getGearSetOrCreate(String name){
        GearSet set = REGISTRY.get(name);
        if(set == null) {
            set = new GearSet(name);
            REGISTRY.put(name, set);
        }
        return set;
    }

    public static Version getVersion(){
        return version;
    }

    /**
     * Replaces the version and both maps wholesale. When an item appears in two sets, an error is
     * printed and the later set in the array wins in the item map.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] GearSet Data Version: " + version.get());
        GearSet.version = version;
        REGISTRY.clear();
        GEAR_REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            GearSet gearSet = new GearSet(data);
            REGISTRY.put(gearSet.getName(), gearSet);
            for(String item: gearSet.items) {
                GearSet previous = GEAR_REGISTRY.get(item);
                if(previous != null && previous != gearSet){
                    System.out.println("[ERROR] Duplicate Set Item " + item);
                }
                GEAR_REGISTRY.put(item, gearSet);
            }
        }
    }
}
