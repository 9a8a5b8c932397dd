/*
 * Base for identifiable equipment items that keep a rolled percent of the definition's base value
 * for each attribute. Percents are read from the "identifications" JSON array, written back in the
 * same shape by getItemData, set with clamping, or rolled lazily through the ItemMode.
 * getAttributes turns them into a cached map of fixed ranges. createStatsTooltip renders the
 * identification lines, and in full mode it averages a score into quality, which subclasses show
 * as a title. clearTooltip drops the cached ranges so that both views pick up a changed percent.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.regular;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

public abstract class RegularEquipmentItem extends EquipmentInstance {
    /**
     * Optional source of generated rolls. While it is null, missing percents stay 0 and show as
     * the definition's range.
     */
    private InstanceItem.ItemMode mode;
    /**
     * Percent per attribute. A stored 0 is treated the same as an absent entry by getPercent.
     */
    private final Map<Attribute, Integer> attributes;
    /**
     * Built lazily by getAttributes and reset to null by clearTooltip.
     */
    private Map<Attribute, Range> cache;
    /**
     * Average identification score from the last full stats tooltip, or -1 when nothing was
     * scored.
     */
    protected double quality;
    /**
     * Roll count read from and written back to "identification_rolls", and passed to the type
     * tooltip line.
     */
    private int roll;

    public RegularEquipmentItem(RegularEquipment instance) {
        this(instance, null);
    }

    public RegularEquipmentItem(RegularEquipment instance, JsonObject data) {
        super(instance, data);
        this.mode = null;
        this.attributes = Maps.newHashMap();
        this.cache = null;
        this.quality = -1;
        this.roll = 0;
        // Without data, the item starts with no percents and zero rolls.
        if(data != null) {
            if(data.has("identifications")) {
                JsonArray array = data.get("identifications").getAsJsonArray();
                for(int i = 0; i < array.size(); i ++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int percent = entry.get("percent").getAsInt();
                    Attribute attribute = Attribute.getAttributeByInternalName(type);
                    // Entries whose type names no known attribute are dropped, so they are also
                    // missing from the next getItemData.
                    if(attribute != null) {
                        attributes.put(attribute, percent);
                    }
                }
            }
            this.roll = data.has("identification_rolls") ? data.get("identification_rolls").getAsInt() : 0;
        }
    }

    public void setMode(InstanceItem.ItemMode mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored percent, or else rolls one through mode and stores it, so later calls and
     * the serialised data see the same value. A zero base or a null mode gives 0.
     */
    public int getPercent(Attribute attribute) {
        int percent = attributes.getOrDefault(attribute, 0);
        if(percent != 0) {
            return percent;
        }
        BaseRange range = getInstance().getRange(attribute);
        int base = range.getBaseValue();
        if (base != 0 && mode != null) {
            percent = mode.getRoll(attribute, base);
            attributes.put(attribute, percent);
            return percent;
        }
        return 0;
    }

    /**
     * Clamps to 30..130 for a positive base and to 70..130 for a negative one. setPercent(a, 150)
     * on a base of 12 stores 130, and setPercent(a, 10) on a base of -4 stores 70. A zero base is
     * ignored and leaves the tooltip as it is.
     */
    public void setPercent(Attribute attribute, int percent) {
        BaseRange range = getInstance().getRange(attribute);
        int base = range.getBaseValue();
        if(base > 0) {
            attributes.put(attribute, MathHelper.func_76125_a(percent, 30, 130));
        } else if(base < 0) {
            attributes.put(attribute, MathHelper.func_76125_a(percent, 70, 130));
        } else {
            return;
        }
        clearTooltip();
    }

    @Override
    protected void clearTooltip() {
        super.clearTooltip();
        // Dropping the range cache makes the next getAttributes reflect any changed percent.
        this.cache = null;
    }

    public List<String> getRequirementTooltip() {
        List<String> tooltip = getInstance().getRequirementTooltip();
        // Prefixes each requirement line with the tick symbol by calling set on the list returned
        // by the definition.
        for(int i = 0; i < tooltip.size(); i ++) {
            tooltip.set(i, Symbols.THIN_TICK + " " + tooltip.get(i));
        }
        return tooltip;
    }

    @Override
    public RegularEquipment getInstance() {
        return (RegularEquipment) super.getInstance();
    }

    @Override
    public JsonObject getItemData() {
        JsonObject data = super.getItemData();
        // Identification data is added only for definitions that can be identified; otherwise the
        // data from super is returned as it is.
        if(getInstance().canIdentify()) {
            JsonArray array = new JsonArray();
            for(Map.Entry<Attribute, Integer> entry : attributes.entrySet()) {
                JsonObject id = new JsonObject();
                id.addProperty("type", entry.getKey().getInternalName());
                id.addProperty("percent", entry.getValue());
                array.add(id);
            }
            data.add("identifications", array);
            data.addProperty("identification_rolls", roll);
        }
        return data;
    }

    public int getRoll() {
        return roll;
    }


    protected List<String> createStatsTooltip(boolean isSimple) {
        List<String> tooltip = Lists.newArrayList();
        // Only full mode resets quality, so building a simple tooltip keeps the last full score.
        if(!isSimple) {
            this.quality = -1d;
        }
        //Attribute line
        if(!attributes.isEmpty()) {
            Collection<Attribute> keys = getSortedAttributes();
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            String last = null;
            int counter = 0;
            double quality = 0d;
            for(Attribute key : keys) {
                BaseRange range = getInstance().getRange(key);
                // An attribute whose range equals zero gets no line and no share of quality.
                if(range.isEquals(Range.ZERO)) {
                    continue;
                }
                int base = range.getBaseValue();
                int max = range.getMaxValue();
                int min = range.getMinValue();
                //Fetch roll percent
                int percent = getPercent(key);
                // A zero percent means nothing has been rolled. An unidentified definition then
                // shows its min-max range, and an identified one is shown at 100 percent of base.
                if(percent == 0) {
                    if(!getInstance().isIdentified()) {
                        String name = key.getGroup().getName();
                        if(last != null && !last.equals(name)) {
                            tooltip.add("");
                        }
                        last = name;
                        tooltip.add(key.formatting(min, max));
                        continue;
                    } else {
                        percent = 100;
                    }
                }
                int value = key.getAttrValueFromPercent(base, percent);
                //Attribute
                String suffix = key.getSuffix();
                String prefix = key.getPrefixColor(value);
                // Stars appear only in the full tooltip, and only when the base sign matches the
                // inversion. A percent of 101..124 gives one star, 125..129 gives two, and 130 or
                // more gives three.
                String s = prefix + (value > 0 ? "+" : "") + value + suffix;
                //Color available stars
                if(!isSimple && ((base < 0) == key.isInverted())) {
                    if(percent >= 130) {
                        s += ChatFormatting.DARK_GREEN + "***";
                    } else if(percent >= 125) {
                        s += ChatFormatting.DARK_GREEN + "**";
                    } else if(percent >= 101) {
                        s += ChatFormatting.DARK_GREEN + "*";
                    }
                }
                s += " " + key.getTranslateName();
                //Add identification summary
                double p = base > 0 ? (percent - 30) : (130 - percent) / 0.6;
                if(key.isInverted()) {
                    p = 100 - p;
                }
                String append;
                // Fixed attributes never count toward quality, and ranged ones count only in full
                // mode.
                if(min == max) {
                    append = formatting.getPlainFixedIdentification(base, p, prefix, suffix);
                } else {
                    if(isSimple) {
                        append = formatting.getPlainFixedIdentification(max, p, prefix, suffix);
                    } else {
                        append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                        counter ++;
                        quality += p;
                    }
                }
                //Separate different groups
                String name = key.getGroup().getName();
                // A blank line goes between attributes of different groups; last is shared with
                // the unidentified branch above, so those lines are grouped the same way.
                if(last != null && !last.equals(name)) {
                    tooltip.add("");
                }
                last = name;
                //Add the attribute to the tooltips
                tooltip.add(s + append);
            }
            // Example: two ranged lines scoring 70 and 50 give a quality of 60. With no ranged
            // lines, quality stays -1 and no title is shown.
            if(!isSimple && counter > 0) {
                this.quality = quality / (double) counter;
            }
            //Major ids
            for(String major : getMajorIDs()) {
                MajorID majorID = MajorID.getMajorIDByName(major);
                String s = ChatFormatting.AQUA + "+" + majorID.getDisplayName();
                if(!majorID.getDescription().equals("")) {
                    final int LINE_WIDTH = 145;
                    s += ": " + ChatFormatting.DARK_AQUA + majorID.getDescription();
                    // The description is wrapped to LINE_WIDTH, and each wrapped piece gets its
                    // own DARK_AQUA prefix.
                    List<String> descriptions = Utils.spilt(s, LINE_WIDTH);
                    for(String description : descriptions) {
                        tooltip.add(ChatFormatting.DARK_AQUA + description);
                    }
                } else {
                    tooltip.add(s);
                }
            }
        } else {
            // With no stored percents, the whole section comes from the definition, and in full
            // mode quality stays -1.
            return getInstance().getAttributeTooltip();
        }
        return tooltip;
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Builds the map in the definition's sorted order: a fixed range at the rolled value where
        // a percent exists, and the definition's own range otherwise. The getPercent calls may
        // roll and store new percents when a mode is set.
        if(this.cache == null) {
            this.cache = Maps.newLinkedHashMap();
            for(Attribute key : getInstance().getSortedAttributes()) {
                int percent = getPercent(key);
                BaseRange range = getInstance().getRange(key);
                if(percent == 0) {
                    cache.put(key, range);
                    continue;
                }
                int base = range.getBaseValue();
                int value = key.getAttrValueFromPercent(base, percent);
                cache.put(key, new SimpleRange(value, value));
            }
        }
        return cache;
    }

    @Override
    public String getQuestReq() {
        return getInstance().getQuestReq();
    }

    @Override
    public Range getRange(Attribute attribute) {
        // Attributes the definition does not list come back as Range.ZERO.
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

}
