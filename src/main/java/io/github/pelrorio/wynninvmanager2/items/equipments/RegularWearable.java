/*
 * Shared base for wearable equipment, adding health and per-element defences to RegularEquipment.
 * The stack constructor parses them from tooltip lines. setup, which is called by the subclass
 * JSON constructors and by updateData, reads them from keys that getUpdateData writes back.
 * getDefenseTooltip turns the stored values into signed tooltip lines.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public abstract class RegularWearable extends RegularEquipment {
    private static final Pattern HEALTH_PATTERN = Pattern.compile(".*\u00a74. Health: ([+\\-])(\\d+)");
    private static final Pattern DEFENCE_PATTERN = Pattern.compile(".+ (.+)\u00a77 Defence: ([+\\-])(\\d+)");

    protected int health;
    /**
     * After setup this map holds only non-zero defences; readers go through getElementDefence,
     * which treats a missing element as 0.
     */
    protected Map<Element, Integer> elementDefences;

    public RegularWearable(ItemStack stack, String name, EquipmentItem.Type type,
                            List<String> tooltip) throws InvalidItemException {
        super(stack, name, type, tooltip);
        elementDefences = Maps.newHashMap();
        // Scans every line from index 6 onward and rebuilds each value from its sign and digits,
        // so "-" and "120" give -120. A later matching line overwrites an earlier one.
        for (int i = 6; i < tooltip.size(); i++) {
            String s = tooltip.get(i);
            Matcher healthMatcher = HEALTH_PATTERN.matcher(s);
            if (healthMatcher.find()) {
                health = Integer.parseInt(healthMatcher.group(1) + healthMatcher.group(2));
            } else {
                Matcher defenceMatcher = DEFENCE_PATTERN.matcher(s);
                if (defenceMatcher.find()) {
                    Element element = Element.getElementByName(defenceMatcher.group(1));
                    if (element != null) {
                        int value = Integer.parseInt(defenceMatcher.group(2) + defenceMatcher.group(3));
                        elementDefences.put(element, value);
                    }
                }
            }
        }
    }

    /**
     * Leaves health and defences unset; the subclass JSON constructors call setup after assigning
     * their type.
     */
    public RegularWearable(JsonObject data) {
        super(data);
    }

    protected void setup(JsonObject data) {
        // Missing health means 0, but every element's defence key must be present. Zero defences
        // are left out of the map.
        health = data.has("health") ? data.get("health").getAsInt() : 0;
        elementDefences = new HashMap<>();
        for (Element element : Element.getElements()) {
            int value = data.get(element.getDefenceName()).getAsInt();
            if (value != 0) {
                elementDefences.put(element, value);
            }
        }
    }

    @Override
    public void updateData(JsonObject data) {
        // The parent update runs first, and then health and defences are re-read from the same
        // data.
        super.updateData(data);
        setup(data);
    }

    public int getElementDefence(Element element) {
        return elementDefences.getOrDefault(element, 0);
    }

    public int getHealth() {
        return health;
    }

    public List<String> getDefenseTooltip() {
        List<String> tooltip = new ArrayList<>();
        // Health comes first, then the elements in Element.getElements() order, each only when
        // non-zero. An all-zero item yields an empty list, which the subclasses use to skip the
        // defence block.
        if (getHealth() != 0) {
            tooltip.add(ChatFormatting.DARK_RED + "\u2764 Health: " + Utils.sign(health));
        }
        for (Element element : Element.getElements()) {
            int value = getElementDefence(element);
            if (value != 0) {
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
            }
        }
        return tooltip;
    }

    @Override
    public JsonObject getUpdateData() {
        JsonObject data = super.getUpdateData();
        data.addProperty("health", health);
        // Every element is written, zeros included, so setup finds each defence key on reload.
        for (Element element : Element.getElements()) {
            String key = element.getDefenceName();
            int value = getElementDefence(element);
            data.addProperty(key, value);
        }
        return data;
    }
}
