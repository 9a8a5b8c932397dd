/*
 * Converts between a Build and a versioned share-link string, with one enum constant per link
 * format. readFromClipboard splits the clipboard text into a one-character version and a data
 * part, then hands the data to the constant whose version matches. The IV reader consumes the
 * string front to back: nine item codes in GearSlot order, two characters per skill point, a
 * two-character level, then powder blocks for five fixed slots. Regular items are collected as
 * JSON for the Build constructor, while crafted items are built as instances and set afterwards.
 * write emits the same sections in the same order, so the two methods must change together.
 */
package io.github.pelrorio.wynninvmanager2.items.builder;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.WynnBuilderMapper;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedWeapon;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.math.MathHelper;

public enum BuildFactory {
    IV("4") {
        // Fixed order in which powder sections follow the level; read and write both walk this
        // array.
        private final GearSlot[] powderSlots = new GearSlot[]{
                GearSlot.HELMET,
                GearSlot.CHESTPLATE,
                GearSlot.LEGGINGS,
                GearSlot.BOOTS,
                GearSlot.WEAPON
        };
        @Override
        public Build read(String text) {
            // Regular items, and crafted items that containsItem recognises, are kept as JSON by
            // name for the Build constructor. Other crafted items go into the crafted map as ready
            // instances.
            Map<GearSlot, JsonObject> items = Maps.newHashMap();
            Map<GearSlot, CraftedEquipmentItem> crafted = Maps.newHashMap();
            GearSlot[] slots = GearSlot.values();
            // Takes the first nine GearSlot constants by ordinal, so reordering GearSlot changes
            // which slot each code fills.
            for(int i = 0; i < 9; i ++) {
                GearSlot slot = slots[i];
                // Every item code is at least three characters. A shorter remainder means the link
                // is cut off, and the whole read fails with null.
                if(text.length() < 3) return null;
                if(text.startsWith("-")) {
                    // A crafted code is '-', one more character, then a 16-character recipe code,
                    // 18 characters in all. write emits '-1' followed by the share id here.
                    if(text.length() < 18) return null;
                    String code = text.substring(2, 2 + 16);
                    CraftedItem.CraftRecipe recipe = CraftedItem.CraftRecipe.read(code);
                    // The code is consumed before the null check, so an unreadable recipe still
                    // advances to the next slot's code.
                    text = text.substring(18);
                    if(recipe == null) continue;
                    Material material1 = recipe.getMaterial1();
                    Material material2 = recipe.getMaterial2();
                    List<CraftingIngredient> ingredients = recipe.getIngredients();
                    CraftedEquipment equipment = (CraftedEquipment) recipe.getRecipe().craftItem(material1, material2);
                    if(equipment != null) {
                        CraftingIngredient.Table table = new CraftingIngredient.Table();
                        table.put(ingredients);
                        equipment.setIngredients(table.getModifiedIngredients());
                        equipment.setDisplayName(recipe.getItemName());
                        if(equipment instanceof CraftedWeapon && recipe instanceof CraftedWeapon.CraftWeaponRecipe) {
                            ((CraftedWeapon) equipment).setAttackSpeed(((CraftedWeapon.CraftWeaponRecipe) recipe).getAttackSpeed());
                        }
                        // Crafted equipment that containsItem recognises is stored like a regular
                        // item, as a JSON entry with only its name, instead of as a MAX-mode
                        // instance.
                        if(CraftedEquipment.containsItem(equipment)) {
                            JsonObject item = new JsonObject();
                            item.addProperty("slot", slot.name());
                            JsonObject itemData = new JsonObject();
                            itemData.addProperty("name", equipment.getName());
                            item.add("item", itemData);
                            items.put(slot, item);
                        }else {
                            crafted.put(slot, equipment.getInstanceItem(InstanceItem.ItemMode.MAX));
                        }
                    }
                }else {
                    // A regular item is a three-character id, resolved first through the equipment
                    // mapper and then by name. If either lookup fails the slot stays empty, but
                    // the three characters are already consumed.
                    int itemID = Utils.decodeID(text.substring(0, 3));
                    text = text.substring(3);
                    WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.EQUIPMENT, itemID);
                    if(mapper == null) {
                        continue;
                    }
                    RegularEquipment equipment = RegularEquipment.getEquipmentByName(mapper.getName());
                    if(equipment == null) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("slot", slot.name());
                    JsonObject itemData = new JsonObject();
                    itemData.addProperty("name", equipment.getName());
                    JsonObject instance = new JsonObject();
                    // Identifiable items get identification_rolls set to 1 in their data object;
                    // other items get an empty data object.
                    if(equipment.canIdentify()) {
                        instance.addProperty("identification_rolls", 1);
                    }
                    itemData.add("data", instance);
                    item.add("item", itemData);
                    items.put(slot, item);
                }
            }
            // Ten characters are required before the skill-point loop, which takes two characters
            // per point.
            if(text.length() < 10) return null;
            Map<SkillPoint, Integer> points = Maps.newLinkedHashMap();
            for(SkillPoint point : SkillPoint.getSkillPoints()) {
                int value = Utils.decodeID(text.substring(0, 2));
                // Two characters hold 0 to 4095, and values from 2048 up are read as negative. For
                // example, 4090 decodes to 4090 - 4096 = -6, the inverse of write storing -6 as
                // 4096 - 6.
                points.put(point, value >= 2048 ? value - 4096 : value);
                text = text.substring(2);
            }
            if(text.length() < 2) return null;
            int level = Utils.decodeID(text.substring(0, 2));
            text = text.substring(2);
            for(GearSlot slot : powderSlots) {
                // Powder sections may be absent: once the string is exhausted, the remaining slots
                // get no powders.
                if(text.length() == 0) break;
                // The block count is a single decimal digit, and each block is five characters.
                int size = text.charAt(0) - '0';
                text = text.substring(1);
                if(size > 0) {
                    List<Powder> powders = Lists.newArrayList();
                    // A truncated block list stops early instead of failing, keeping whatever
                    // blocks were complete.
                    for(int i = 0; i < size && text.length() >= 5; i ++) {
                        String chunk = text.substring(0, 5);
                        text = text.substring(5);
                        int encode = Utils.decodeID(chunk);
                        // Each block holds up to six 5-bit powder ids, lowest bits first, and an
                        // id of 0 ends the block early. For encode = (7 << 5) | 3, the ids read
                        // are 3, then 7.
                        for(int j = 0; j < 6; j ++) {
                            int powderID = encode & 0b11111;
                            if(powderID == 0) break;
                            // The shift happens before the lookups, so an unmapped id still moves
                            // on to the next five bits.
                            encode >>= 5;
                            WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.POWDER, powderID);
                            if(mapper == null) continue;
                            Powder powder = Powder.getPowderByName(mapper.getName());
                            if(powder == null)continue;
                            powders.add(powder);
                        }
                    }
                    // Powders for a JSON item go into its data object as a powders array of
                    // uppercase element name and tier. Powders for a slot that holds neither kind
                    // of item are dropped.
                    JsonObject item = items.get(slot);
                    if(item != null) {
                        JsonObject itemData = item.get("item").getAsJsonObject();
                        JsonObject instance = itemData.has("data") ? itemData.get("data").getAsJsonObject() : new JsonObject();
                        itemData.add("data", instance);
                        JsonArray array = new JsonArray();
                        for(Powder powder : powders) {
                            JsonObject entry = new JsonObject();
                            String element = powder.getElement().getName().toUpperCase();
                            int tier = powder.getTier();
                            entry.addProperty("type", element);
                            entry.addProperty("tier", tier);
                            array.add(entry);
                        }
                        instance.add("powders", array);
                    }else {
                        CraftedEquipmentItem equipment = crafted.get(slot);
                        if(equipment != null) {
                            equipment.addPowders(powders);
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            JsonArray itemArray = new JsonArray();
            for(JsonObject value : items.values()) {
                itemArray.add(value);
            }
            // Each read build gets a fresh random id prefixed with BUILD@.
            data.addProperty("id", "BUILD@" + UUID.randomUUID());
            data.addProperty("displayName", "WynnBuilder Build");
            data.add("items", itemArray);
            Build build = new Build(data);
            // Crafted instances are not expressed in the JSON, so they are placed on the build
            // after construction.
            for(Map.Entry<GearSlot, CraftedEquipmentItem> entry : crafted.entrySet()) {
                build.setItem(entry.getKey(), entry.getValue());
            }
            for(Map.Entry<SkillPoint, Integer> entry : points.entrySet()) {
                PointAssignment.Info info = build.getPointAssignment().getAssignInfo(entry.getKey());
                int point = entry.getValue();
                // Adds the difference between the decoded value and the current total, so the
                // total ends at the decoded value. A total of 30 with a decoded 50 adds 20; a
                // decoded 10 adds -20. This runs after every item has been placed.
                info.add(point - info.getTotalPoints());
            }
            build.setLevel(level);
            return build;
        }

        @Override
        public String getURLBase() {
            return "https://wynnbuilder.github.io/#4_";
        }

        @Override
        public String write(Build build) {
            // Output starts with getURLBase, so the result carries the version marker that
            // readFromClipboard matches.
            StringBuilder buffer = new StringBuilder(getURLBase());
            GearSlot[] slots = GearSlot.values();
            for(int i = 0; i < 9; i ++) {
                GearSlot slot = slots[i];
                EquipmentInstance item = build.getItem(slot);
                boolean empty = true;
                // Regular items need a mapper entry for their name, and crafted items need a share
                // id. Anything else, including an empty slot, falls through to the placeholder
                // below.
                if(item instanceof RegularEquipmentItem) {
                    WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.EQUIPMENT, item.getInstance().getName());
                    if(mapper != null) {
                        buffer.append(Utils.encodeID(mapper.getId(), 3));
                        empty = false;
                    }
                }else if(item instanceof CraftedEquipmentItem) {
                    CraftedEquipment crafted = ((CraftedEquipmentItem) item).getInstance();
                    String shareID = crafted.getCraftRecipe().getShareID();
                    if(shareID != null) {
                        // '-1' plus the share id mirrors read, which skips two characters and
                        // takes the next 16.
                        buffer.append("-1").append(shareID);
                        empty = false;
                    }
                }
                if(empty) {
                    // Empty or unmappable slots still emit three characters, computed as 10000
                    // plus the slot ordinal, so the nine-slot layout stays aligned for read.
                    String id = Utils.encodeID(10000 + slot.ordinal(), 3);
                    buffer.append(id);
                }
            }
            for(SkillPoint point : SkillPoint.getSkillPoints()) {
                PointAssignment.Info info = build.getPointAssignment().getAssignInfo(point);
                int value = info.getTotalPoints();
                // Negative totals are stored as 4096 plus the value (for example, -6 becomes
                // 4090), matching the sign handling in read.
                String id = Utils.encodeID(MathHelper.func_76125_a(value >= 0 ? value : (4096 + value), 0, 4096), 2);
                buffer.append(id);
            }
            buffer.append(Utils.encodeID(build.getLevel(), 2));
            for(GearSlot slot : powderSlots) {
                EquipmentInstance item = build.getItem(slot);
                List<Powder> powders = item == null ? Collections.emptyList() : item.getPowders();
                // Number of six-powder blocks, rounded up: 7 powders give (7 + 5) / 6 = 2 blocks,
                // and 0 powders give 0. The count is appended as decimal text, which read parses
                // as one digit.
                int size = (powders.size() + 5) / 6;
                buffer.append(size);
                for(int i = 0; i < size; i ++) {
                    int block = 0;
                    // Packs from the last powder of the block back to the first, shifting left 5
                    // bits each time. The first powder therefore lands in the lowest bits, which
                    // read extracts first: ids a then b give (b << 5) + a.
                    for(int index = Math.min(i * 6 + 6, powders.size()) - 1; index >= i * 6; index --) {
                        Powder powder = powders.get(index);
                        WynnBuilderMapper mapper = WynnBuilderMapper.get(WynnBuilderMapper.Type.POWDER, powder.getName());
                        if(mapper == null) break;
                        block = (block << 5) + mapper.getId();
                    }
                    buffer.append(Utils.encodeID(block, 5));
                }
            }
            return buffer.toString();
        }
    };

    /**
     * One-character key compared with the character that follows '#' in a link.
     */
    private final String version;

    BuildFactory(String version) {
        this.version = version;
    }

    public abstract Build read(String text);

    public abstract String write(Build build);

    public abstract String getURLBase();

    /**
     * Group 1 is the single character between '/#' and '_'; group 2 is everything after the
     * underscore.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile(".+/#(.)_(.+)");

    /**
     * Returns null when the clipboard has no text, holds no matching link, or names a version that
     * no constant handles.
     */
    public static Build readFromClipboard() {
        String text = Utils.readClipboard();
        if(text == null) return null;
        Matcher matcher = LINK_PATTERN.matcher(text);
        if(!matcher.find()) return null;
        String version = matcher.group(1);
        String data = matcher.group(2);
        for(BuildFactory factory : values()) {
            if(factory.version.equals(version)) {
                return factory.read(data);
            }
        }
        return null;
    }
}
