/*
 * Represents a named build: one equipment item per gear slot, a table of attribute ranges summed
 * over those items plus gear-set bonuses, and an icon item that stands for the build. Builds are
 * created empty with a random id or rebuilt from the JSON that getData writes, and a static map
 * keyed by id holds the saved ones. setItem and the JSON constructor both call update, which
 * rebuilds the summed attributes and the icon from the current gear, so every read of attributes
 * reflects the last update. setItem also clears the cached tooltip and marks the mod's library
 * dirty.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;

public class Build extends GameItem implements NamedItem, AttributeHolder {
    /**
     * Fallback texture; getIcon returns it whenever no gear has set an icon.
     */
    private static final ItemStack ICON = Utils.getItem("minecraft:armor_stand");
    /**
     * Static registry shared by every Build, keyed by id; addBuild replaces any build already
     * stored under the same id.
     */
    private static final Map<String, Build> BUILDS = Maps.newHashMap();
    private final String id;
    /**
     * EnumMap iterates in GearSlot declaration order, and a slot with no entry reads as null.
     */
    private final Map<GearSlot, EquipmentItem> gears = Maps.newEnumMap(GearSlot.class);
    /**
     * Summed ranges per attribute, rebuilt from scratch by update and exposed read-only through
     * getAttributes.
     */
    private final Map<Attribute, io.github.pelrorio.wynninvmanager2.utils.ranges.Range> attributes;
    /**
     * Item whose icon and rarity colour represent the build; stays null while no gear is set.
     */
    private EquipmentItem icon = null;
    private String name;

    public Build() {
        super();
        this.attributes = Maps.newHashMap();
        // Random id with a fixed prefix; it is the registry key and the value getName returns.
        this.id = "BUILD@" + UUID.randomUUID();
        this.name = "New Build";
        this.texture = ICON;
    }

    /**
     * Reads the shape getData writes, so "id" and "displayName" must be present. Each entry with a
     * non-null item is looked up first among regular and then among crafted equipment. An unknown
     * slot name makes valueOf throw IllegalArgumentException; that entry is printed and skipped.
     */
    public Build(JsonObject data) {
        super();
        this.attributes = Maps.newHashMap();
        this.id = data.get("id").getAsString();
        this.name = data.get("displayName").getAsString();
        this.texture = ICON;
        if(data.has("items")) {
            JsonArray array = data.get("items").getAsJsonArray();
            for (int i = 0; i < array.size(); i ++) {
                JsonObject item = array.get(i).getAsJsonObject();
                if(item.has("item") && !item.get("item").isJsonNull()) {
                    try {
                        GearSlot slot = GearSlot.valueOf(item.get("slot").getAsString());
                        JsonObject itemData = item.get("item").getAsJsonObject();
                        String itemName = itemData.get("name").getAsString();
                        EquipmentItem equipment = RegularEquipment.getEquipmentByName(itemName);
                        if(equipment == null){
                            equipment = CraftedEquipment.getEquipmentByName(itemName);
                        }
                        gears.put(slot, equipment);
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
            }
            // Runs only when "items" exists; otherwise attributes stay empty and icon stays null.
            update();
        }
    }

    public void setDisplayName(String name){
        this.name = name;
        // Drops the cached tooltip so the next one shows the new name.
        clearTooltip();
    }

    public void setItem(GearSlot slot, EquipmentItem item){
        gears.put(slot, item);
        update();
        clearTooltip();
        WynnInvManagerMod.getLibrary().markDirty();
    }

    /**
     * Sums every equipped item's ranges per attribute, then adds set bonuses. For example, items
     * giving 10..20 and 5..5 of one attribute yield 15..25.
     */
    private void update(){
        // Seeds the icon with the weapon. The final pick still depends on slot order: reaching
        // WEAPON resets icon to the weapon, and any other slot whose tier is strictly higher
        // replaces it.
        icon = gears.get(GearSlot.WEAPON);
        attributes.clear();
        Map<GearSet, Integer> sets = Maps.newHashMap();
        for (GearSlot slot : GearSlot.values()) {
            EquipmentItem item = gears.get(slot);
            if (item != null) {
                for (Map.Entry<Attribute, ? extends Range> entry : item.getAttributes().entrySet()) {
                    Range range = attributes.get(entry.getKey());
                    // The first contributor to an attribute starts from zero.
                    if (range == null) range = Range.ZERO;
                    int minimum = range.getMinValue() + entry.getValue().getMinValue();
                    int maximum = range.getMaxValue() + entry.getValue().getMaxValue();
                    attributes.put(entry.getKey(), new SimpleRange(
                            minimum, maximum));
                }
                if(item instanceof RegularEquipment){
                    RegularEquipment equipment = (RegularEquipment) item;
                    GearSet set = GearSet.getGearSetByItem(equipment);
                    if(set != null) {
                        // Counts equipped pieces per gear set; only RegularEquipment can belong to
                        // a set.
                        sets.put(set, sets.getOrDefault(set, 0) + 1);
                    }
                }
                if (icon == null || (slot == GearSlot.WEAPON) || item.getTier().compareTo(icon.getTier()) > 0) {
                    icon = item;
                }
            }
        }
        // Bonuses are applied after the loop so each set's piece count is final. Each bonus value
        // is added to both ends of the range, so a bonus of 3 turns 15..25 into 18..28.
        for (Map.Entry<GearSet, Integer> entry : sets.entrySet()) {
            Map<Attribute, Integer> bonus = entry.getKey().getSetBonus(entry.getValue());
            for (Map.Entry<Attribute, Integer> attributeBonus : bonus.entrySet()) {
                Range range = attributes.get(attributeBonus.getKey());
                if (range == null) range = Range.ZERO;
                int minimum = range.getMinValue() + attributeBonus.getValue();
                int maximum = range.getMaxValue() + attributeBonus.getValue();
                attributes.put(attributeBonus.getKey(), new SimpleRange(
                        minimum, maximum));
            }
        }
    }

    public EquipmentItem getItem(GearSlot slot) {
        return gears.get(slot);
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    protected List<String> createTooltip() {
        return Lists.newArrayList(ChatFormatting.YELLOW + getDisplayName());
    }

    @Override
    public int getRarityColor() {
        // Grey fallback colour when the build has no gear.
        return icon == null ? 0x555555 : icon.getRarityColor();
    }

    @Override
    public ItemStack getIcon() {
        return icon == null ? texture : icon.getIcon();
    }

    @Override
    public String getName() {
        // Returns the unique id, not the display name.
        return id;
    }

    /**
     * Writes one entry for every GearSlot, storing only the equipment's name, which the JSON
     * constructor resolves again through the same lookups.
     */
    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("displayName", name);
        JsonArray array = new JsonArray();
        for (GearSlot slot : GearSlot.values()) {
            EquipmentItem equipment = getItem(slot);
            JsonObject item = new JsonObject();
            item.addProperty("slot", slot.name());
            if(equipment == null){
                // Gson stores a null element as JsonNull, which the constructor's isJsonNull check
                // skips.
                item.add("item", null);
            }else{
                JsonObject itemData = new JsonObject();
                itemData.addProperty("name", equipment.getName());
                item.add("item", itemData);
            }
            array.add(item);
        }
        data.add("items", array);
        return data;
    }

    public static List<Build> getLibrary() {
        // Returns a new list, so callers cannot change the registry through it; HashMap gives no
        // fixed order.
        return Lists.newArrayList(BUILDS.values());
    }

    public static void addBuild(Build build){
        BUILDS.put(build.id, build);
    }

    public static void removeBuild(String id){
        BUILDS.remove(id);
    }

    public static boolean isSaved(String id){
        return BUILDS.containsKey(id);
    }

    @Override
    public Range getRange(Attribute attribute) {
        // An attribute no item provides reads as Range.ZERO.
        return attributes.getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Read-only view of the live map, so it reflects later updates.
        return Collections.unmodifiableMap(attributes);
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        // Sorts a copy, leaving the internal map untouched.
        List<Attribute> keys = Lists.newArrayList(attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }
}
