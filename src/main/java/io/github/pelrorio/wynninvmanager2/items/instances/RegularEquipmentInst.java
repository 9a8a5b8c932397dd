/*
 * Base for one owned piece of regular equipment. It pairs the shared RegularEquipment definition
 * with per-item data parsed from JSON: identification percentages per Attribute, the applied
 * powders and the reroll count. Fixed facts are taken from the definition. createStatsTooltip
 * turns the percentages into coloured stat lines with star marks and an average quality, which
 * subclasses read when building the full tooltip. getAttributes turns the same percentages into
 * fixed ranges once and caches them. Subclasses recompute their derived stats in update, after
 * this constructor has loaded the powders.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RegularEquipmentInst<T extends RegularEquipment> extends EquipmentItem implements InstanceItem<T> {
    protected final T instance;
    /**
     * Rolled percentage per attribute. Only entries whose JSON type maps to a known Attribute are
     * kept, and a missing key means no roll was recorded.
     */
    private final Map<Attribute, Integer> attributes = new HashMap<>();
    private final List<Powder> powders = new ArrayList<>();
    /**
     * Built lazily by getAttributes and not rebuilt afterwards; it depends only on attributes,
     * which is filled in the constructor.
     */
    private Map<Attribute, Range> cache = null;
    /**
     * -1 means no average is known. createStatsTooltip resets it and then sets it to the mean
     * score of the ranged identifications.
     */
    protected double quality = -1;
    /**
     * Reroll count from "identification_rolls", 0 when absent; shown through the definition's type
     * tooltip.
     */
    private int roll = 0;

    /**
     * Leaves identifications and powders empty, so tooltips fall back to the definition's own
     * attribute lines.
     */
    public RegularEquipmentInst(T instance) {
        this.instance = instance;
    }

    public RegularEquipmentInst(T instance, JsonObject data) {
        this.instance = instance;
        if (data.has("identifications")) {
            JsonArray array = data.get("identifications").getAsJsonArray();
            for (int i = 0; i < array.size(); ++i) {
                JsonObject entry = array.get(i).getAsJsonObject();
                String type = entry.get("type").getAsString();
                int percent = entry.get("percent").getAsInt();
                // Entries whose type names no known attribute are dropped silently.
                Attribute attribute = Attribute.getAttributeByIngredientName(type);
                if (attribute != null) {
                    attributes.put(attribute, percent);
                }
            }
        }
        if (data.has("powders")) {
            JsonArray array = data.get("powders").getAsJsonArray();
            for (int i = 0; i < array.size(); ++i) {
                JsonObject entry = array.get(i).getAsJsonObject();
                String type = entry.get("type").getAsString();
                int tier = entry.get("tier").getAsInt();
                // Powders are looked up by upper-cased type, a space and the tier, e.g. "fire" and
                // 3 give "FIRE 3". Unmatched names are skipped.
                Powder powder = Powder.getPowderByName(type.toUpperCase() + " " + tier);
                if (powder != null) {
                    powders.add(powder);
                }
            }
        }
        roll = data.has("identification_rolls") ? data.get("identification_rolls").getAsInt() : 0;
    }

    @Override
    public int getPowderSlots() {
        return instance.getPowderSlots();
    }

    @Override
    public int getRequirement(SkillPoint skill) {
        return instance.getRequirement(skill);
    }

    @Override
    public String getDisplayName() {
        return instance.getDisplayName();
    }

    @Override
    public T getInstance() {
        return instance;
    }

    protected abstract void update();

    public int getRoll() {
        return roll;
    }

    /**
     * Returns a snapshot, so callers cannot change the stored powder list.
     */
    public List<Powder> getPowders() {
        return ImmutableList.copyOf(powders);
    }

    /**
     * With 3 slots and two powders this gives "[2/3] Powder Slots [" followed by each powder's
     * element icon and tier name, space-separated, and a closing "]". The trailing space is cut
     * before the bracket. Zero or negative slot counts print "[0] Powder Slots".
     */
    protected String getPowderString() {
        String slot = ChatFormatting.GRAY+(instance.getPowderSlots() <= 0 ? "[0] Powder Slots" :
                "[" + powders.size() + "/" + instance.getPowderSlots() + "] Powder Slots");
        if(powders.size() > 0) {
            StringBuilder append = new StringBuilder(" [");
            for(Powder powder : powders){
                Element element = powder.getElement();
                append.append(element.getIcon()).append(powder.getTierName()).append(" ");
            }
            slot += append.substring(0, append.length() - 1) + ChatFormatting.GRAY + "]";
        }
        return slot;
    }

    /**
     * Walks the definition's sorted attributes and adds a blank line whenever the attribute group
     * name changes. It also recomputes quality as a side effect, so subclasses call it before
     * reading quality.
     */
    protected List<String> createStatsTooltip() {
        List<String> tooltip = new ArrayList<>();
        quality = -1;
        if (!attributes.isEmpty()) {
            Collection<Attribute> keys = instance.getSortedAttributes();
            String last = null;
            int counter = 0;
            // This local sum shadows the field; the field is set only at the end, from the
            // average.
            double quality = 0;
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            for (Attribute key : keys) {
                BaseRange range = instance.getRange(key);
                int base = range.getBaseValue();
                int max = range.getMaxValue();
                int min = range.getMinValue();
                int percent = attributes.getOrDefault(key, 0);
                // A missing percent counts as 100, which is the base value, when the definition is
                // already identified. Otherwise the line shows the unrevealed min-max range and
                // takes no part in quality.
                if (percent == 0) {
                    if (instance.isIdentified()) {
                        percent = 100;
                    } else {
                        String name = key.getGroup().getName();
                        if(last != null && !last.equals(name)) {
                            tooltip.add("");
                        }
                        last = name;
                        tooltip.add(key.formatting(min, max));
                        continue;
                    }
                }
                int value = key.getAttrValueFromPercent(base, percent);
                String suffix = key.getSuffix();
                String prefix = key.getPrefixColor(value);
                String s = prefix + (value > 0 ? "+" : "") + value + suffix;
                // Stars are given only when the sign of base matches the favourable direction: a
                // positive base on a normal stat or a negative base on an inverted one. 101 or
                // more earns one star, 125 two and 130 three.
                if (base < 0 == key.isInverted()) {
                    if (percent >= 130) {
                        s += ChatFormatting.DARK_GREEN + "***";
                    } else if (percent >= 125) {
                        s += ChatFormatting.DARK_GREEN + "**";
                    } else if (percent >= 101) {
                        s += ChatFormatting.DARK_GREEN + "*";
                    }
                }
                s += " " + ChatFormatting.GRAY + key.getTranslateName();
                // Maps the roll onto a 0-100 score. With a positive base, percent 30..130 becomes
                // 0..100, so 95 gives 65. With a negative base, percent 70..130 becomes 100..0, so
                // 100 gives 50. Inverted stats flip the result.
                double p = base > 0 ? percent - 30 : (130 - percent) / 0.6;
                if (key.isInverted()) {
                    p = 100 - p;
                }
                String append;
                // Only ranged identifications, where min differs from max, count toward the
                // quality average; fixed ones just show their score.
                if (min != max) {
                    append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                    counter++;
                    quality += p;
                } else {
                    append = formatting.getPlainFixedIdentification(base, p, prefix, suffix);
                }
                String name = key.getGroup().getName();
                if(last != null && !last.equals(name)) {
                    tooltip.add("");
                }
                last = name;
                tooltip.add(s + append);
            }
            // With no ranged identification, quality keeps the -1 set above and no title is shown.
            if (counter > 0) {
                this.quality = quality / counter;
            }
            // Major IDs are listed only in this branch, after the stats. Each name must resolve
            // through MajorID. A description longer than the width of 160 is split by Utils.spilt
            // into several dark aqua lines.
            for (String major : instance.getMajors()) {
                MajorID majorID = MajorID.getMajorIDByName(major);
                String s = ChatFormatting.AQUA + "+" + majorID.getDisplayName();
                if (!majorID.getDescription().equals("")) {
                    s += ": " + ChatFormatting.DARK_AQUA + majorID.getDescription();
                    List<String> descriptions = Utils.spilt(s, 160);
                    for (String description : descriptions) {
                        tooltip.add(ChatFormatting.DARK_AQUA + description);
                    }
                } else {
                    tooltip.add(s);
                }
            }
        } else {
            // Without recorded identifications the definition's own attribute tooltip is used, and
            // quality stays -1.
            tooltip = instance.getAttributeTooltip();
        }
        return tooltip;
    }

    @Override
    public Restriction getRestriction() {
        return instance.getRestriction();
    }

    @Override
    public int getLevel() {
        return instance.getLevel();
    }

    @Override
    public Tier getTier() {
        return instance.getTier();
    }

    @Override
    public Type getType() {
        return instance.getType();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return instance.getSortedAttributes();
    }

    /**
     * Attributes with a recorded percent collapse to a single-value SimpleRange. The others keep
     * the definition's range, even when the definition is identified. The LinkedHashMap keeps the
     * definition's sorted order.
     */
    @Override
    public Map<Attribute, Range> getAttributes() {
        if(cache == null) {
            cache = new LinkedHashMap<>();
            for (Attribute key : instance.getSortedAttributes()) {
                int percent = attributes.getOrDefault(key, 0);
                BaseRange range = instance.getRange(key);
                if (percent == 0) {
                    cache.put(key, range);
                } else {
                    int base = range.getBaseValue();
                    int value = key.getAttrValueFromPercent(base, percent);
                    cache.put(key, new SimpleRange(value, value));
                }
            }
        }
        return cache;
    }

    @Override
    public Range getRange(Attribute attribute) {
        // Attributes this item does not have report Range.ZERO.
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public String getName() {
        return instance.getName();
    }
}
