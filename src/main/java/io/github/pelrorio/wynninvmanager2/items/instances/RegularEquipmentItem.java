/*
 * Base for one concrete regular equipment item: it pairs the shared base equipment with per-item
 * identification percents, powders and a roll count parsed from JSON. Level, tier, type,
 * requirements and names are forwarded to the base. getAttributes turns the percents into fixed
 * values on first use. createStatsTooltip renders each identification with its value, star marks
 * and a rating, and averages the ratings of ranged identifications into quality, which subclasses
 * show in their tooltip header. Subclasses supply update and createTooltip.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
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
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RegularEquipmentItem<T extends RegularEquipment> extends EquipmentItem implements InstanceItem<T> {
    protected final T instance;
    /**
     * Rolled percent per attribute; an attribute absent from this map counts as 0.
     */
    private final Map<Attribute, Integer> attributes = Maps.newHashMap();
    private final List<Powder> powders = Lists.newArrayList();
    /**
     * Lazily built by getAttributes and reused on later calls.
     */
    private Map<Attribute, Range> cache = null;
    /**
     * -1 means no quality computed; createStatsTooltip resets it and sets it only if a ranged
     * identification is rated.
     */
    protected double quality = -1;
    private int roll = 0;

    public RegularEquipmentItem(T instance) {
        this.instance = instance;
    }

    /**
     * null data leaves the item with no percents, no powders and roll 0. Identifications whose
     * internal name is unknown are skipped. Powders are looked up by upper-cased type, a space and
     * the tier, so type "fire" with tier 3 looks up "FIRE 3", and unmatched ones are dropped.
     */
    public RegularEquipmentItem(T instance, JsonObject data) {
        this.instance = instance;
        if (data != null) {
            if(data.has("identifications")) {
                JsonArray array = data.get("identifications").getAsJsonArray();
                for (int i = 0; i < array.size(); i ++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int percent = entry.get("percent").getAsInt();
                    Attribute attribute = Attribute.getAttributeByInternalName(type);
                    if(attribute != null){
                        attributes.put(attribute, percent);
                    }
                }
            }
            if(data.has("powders")) {
                JsonArray array = data.get("powders").getAsJsonArray();
                for (int i = 0; i < array.size(); i ++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int tier = entry.get("tier").getAsInt();
                    Powder powder = Powder.getPowderByName(type.toUpperCase() + " " + tier);
                    if(powder != null){
                        powders.add(powder);
                    }
                }
            }
            roll = data.has("identification_rolls") ? data.get("identification_rolls").getAsInt() : 0;
        }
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

    public int getRoll(){
        return roll;
    }

    public List<Powder> getPowders() {
        // Returns a copy, so callers cannot change the item's powders.
        return ImmutableList.copyOf(powders);
    }

    protected String getPowderString(){
        // With 3 slots and 2 powders this reads "[2/3] Powder Slots", followed by each powder's
        // icon and tier name in brackets.
        String slot = ChatFormatting.GRAY + (instance.getPowderSlots() <= 0 ? "[0] Powder Slots" : "[" + powders.size() + "/" + instance.getPowderSlots() + "] Powder Slots");
        if (powders.size() > 0) {
            StringBuilder append = new StringBuilder(" [");
            for (Powder powder : powders) {
                Element element = powder.getElement();
                append.append(element.getIcon()).append(powder.getTierName()).append(" ");
            }
            // substring drops the trailing space left after the last powder.
            slot += append.substring(0, append.length() - 1) + ChatFormatting.GRAY + "]";
        }
        return slot;
    }

    /**
     * Falls back to the base item's attribute tooltip when no percents were loaded. An attribute
     * with percent 0 is treated as 100 if the base item counts as identified; otherwise it is
     * shown as its min–max range and not rated. A blank line is inserted whenever the attribute
     * group changes from the previous line.
     */
    protected List<String> createStatsTooltip() {
        List<String> tooltip = new ArrayList<>();
        this.quality = -1;
        if (!attributes.isEmpty()) {
            Collection<Attribute> keys = instance.getSortedAttributes();
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            String last = null;
            int counter = 0;
            double quality = 0;
            for (Attribute key : keys) {
                BaseRange range = instance.getRange(key);
                int base = range.getBaseValue();
                int max = range.getMaxValue();
                int min = range.getMinValue();
                int percent = attributes.getOrDefault(key, 0);
                if (percent == 0) {
                    if(instance.isIdentified()){
                        percent = 100;
                    }else{
                        String n = key.getGroup().getName();
                        if (last != null && !last.equals(n)) {
                            tooltip.add("");
                        }
                        last = n;
                        tooltip.add(key.formatting(min, max));
                        continue;
                    }
                }
                int value = key.getAttrValueFromPercent(base, percent);
                String suffix = key.getSuffix();
                String prefix = key.getPrefixColor(value);
                String s = prefix + (value > 0 ? "+" : "") + value + suffix;
                // Stars apply only when base being negative matches the attribute being inverted:
                // 130 and up gives three, 125 gives two and 101 gives one.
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
                // Rates the roll from 0 to 100: a positive base maps 30..130 to 0..100, and a
                // non-positive base maps 130..70 to 0..100 (70 gives 100). Inverted attributes
                // flip the result.
                double p = base > 0 ? percent - 30d : (130d - percent) / 0.6d;
                if (key.isInverted()) p = 100 - p;
                String append;
                // Only ranged attributes count toward the quality average; fixed ones are
                // displayed but not averaged.
                if(min != max){
                    append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                    counter ++;
                    quality += p;
                }else{
                    append = formatting.getPlainFixedIdentification(base, p, prefix, suffix);
                }
                String n = key.getGroup().getName();
                if(last != null && !last.equals(n)){
                    tooltip.add("");
                }
                last = n;
                tooltip.add(s + append);
            }
            if(counter > 0){
                this.quality = quality / counter;
            }
            for (String major : instance.getMajors()) {
                MajorID majorID = MajorID.getMajorIDByName(major);
                String s = ChatFormatting.AQUA + "+" + majorID.getDisplayName();
                if (!majorID.getDescription().equals("")) {
                    s += ": " + ChatFormatting.DARK_AQUA + majorID.getDescription();
                    // A described major identification is split into chunks at width 160, and each
                    // chunk is coloured separately.
                    List<String> descriptions = Utils.spilt(s, 160);
                    for (String description : descriptions) {
                        tooltip.add(ChatFormatting.DARK_AQUA + description);
                    }
                } else {
                    tooltip.add(s);
                }
            }
            return tooltip;
        }
        return instance.getAttributeTooltip();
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

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Attributes with a stored percent become a single-value range from that percent; others
        // keep the base range. LinkedHashMap keeps the sorted order.
        if(cache == null){
            cache = new LinkedHashMap<>();
            for(Attribute key : instance.getSortedAttributes()){
                int percent = attributes.getOrDefault(key, 0);
                BaseRange range = instance.getRange(key);
                if(percent == 0){
                    cache.put(key, range);
                }else{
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
        // An attribute the item lacks reads as Range.ZERO.
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public String getName() {
        return instance.getName();
    }
}
