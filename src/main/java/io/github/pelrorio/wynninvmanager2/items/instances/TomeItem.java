/*
 * Models one identified tome: it holds a roll percentage for each attribute and a separate effect
 * percentage, turns them into concrete values and tooltip lines, and writes them back to JSON. The
 * constructor reads the "identifications" array. The entry that matches the tome type's effect
 * goes into effectPercent and every other known attribute goes into the attributes map. getPercent
 * fills missing percentages from the current mode. getAttributes caches the resulting ranges until
 * clearTooltip discards them, which setPercent and setEffectPercent trigger. getItemData writes
 * percentages, effect and roll count back in the shape the constructor reads, and clone relies on
 * that round trip.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.MasteryTome;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

public class TomeItem extends EquipmentInstance implements MasteryTome {
    /**
     * Stored roll percentages by attribute; an absent or zero entry means the attribute is
     * unrolled, and getPercent may then derive one from mode.
     */
    private final Map<Attribute, Integer> attributes;
    /**
     * Attribute ranges in sorted-attribute order, built lazily by getAttributes; null means stale.
     */
    private Map<Attribute, Range> cache;
    /**
     * Percentage of the instance's effect base; while it is 0 the computed effect value is 0
     * before clamping into the effect range.
     */
    private int effectPercent;
    private int roll;
    /**
     * Source of rolls for attributes with no stored percentage; null turns that fallback off.
     */
    private InstanceItem.ItemMode mode;

    public TomeItem(Tome instance, JsonObject data) {
        super(instance, data);
        this.attributes = Maps.newHashMap();
        this.cache = null;
        this.effectPercent = 0;
        this.roll = 0;
        this.mode = null;
        if(data != null) {
            if (data.has("identifications")) {
                JsonArray array = data.get("identifications").getAsJsonArray();
                TomeType.Effect effect = instance.getTomeType().getEffect();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int percent = entry.get("percent").getAsInt();
                    // The entry named after the tome effect is the effect roll, not an attribute,
                    // so it skips the attribute lookup.
                    if (effect != null && effect.getInternalName().equals(type)) {
                        effectPercent = percent;
                        continue;
                    }
                    // Type names with no matching attribute resolve to null and are dropped.
                    Attribute attribute = Attribute.getAttributeByInternalName(type);
                    if (attribute != null) {
                        attributes.put(attribute, percent);
                    }
                }
            }
            // A missing roll count reads as 0.
            roll = data.has("identification_rolls") ? data.get("identification_rolls").getAsInt() : 0;
        }
    }

    public int getRoll() {
        return roll;
    }

    public void setMode(InstanceItem.ItemMode mode) {
        this.mode = mode;
    }

    /**
     * A nonzero stored percent wins. Otherwise, for a nonzero base with a mode set, the mode
     * supplies a roll that is stored, so later calls, the attribute cache and getItemData all see
     * the same value. A zero base or no mode yields 0, which callers treat as unrolled.
     */
    public int getPercent(Attribute attribute) {
        int percent = attributes.getOrDefault(attribute, 0);
        if(percent != 0) {
            return percent;
        }
        BaseRange range = getInstance().getRange(attribute);
        int base = range.getBaseValue();
        if(base == 0 || mode == null) {
            return 0;
        }
        percent = mode.getRoll(attribute, base);
        attributes.put(attribute, percent);
        return percent;
    }

    /**
     * A positive base is clamped into 30..130 and a negative one into 70..130, so 150 becomes 130
     * and 20 becomes 30 or 70. With a zero base the call is ignored and nothing is invalidated.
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
        // Invalidates tooltips and the attribute cache so the new percent is shown.
        clearTooltip();
    }

    @Override
    protected void update() {
    }

    @Override
    protected void clearTooltip() {
        super.clearTooltip();
        // Dropping the cache makes the next getAttributes rebuild from the current percentages.
        cache = null;
    }

    public void setEffectPercent(int value) {
        // Clamped into 85..115, so 120 becomes 115, and then the cached output is cleared.
        effectPercent = MathHelper.func_76125_a(value, 85, 115);
        clearTooltip();
    }

    @Override
    public TomeType getTomeType() {
        return getInstance().getTomeType();
    }

    /**
     * Scales the effect base by effectPercent, rounds, and clamps into the instance's effect
     * range, returning a single-value range. For example, base 20 at 110 percent gives 22, which
     * is then held within the range bounds.
     */
    @Override
    public Range getTomeEffectRange() {
        Range range = getInstance().getTomeEffectRange();
        int base = getInstance().getEffectBase();
        int value = (int) Math.round(effectPercent * 0.01 * base);
        int clamp = MathHelper.func_76125_a(value, range.getMinValue(), range.getMaxValue());
        return new SimpleRange(clamp);
    }

    @Override
    protected List<String> createSimpleTooltip() {
        List<String> tooltip = Lists.newArrayList(getDisplayName(), "");
        tooltip.add(Symbols.THIN_TICK + " " + ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");
        TomeType.Effect effect = getInstance().getTomeType().getEffect();
        if(effect != null) {
            // The simple view prints the plain value with its suffix, while createTooltip passes
            // the value and the instance maximum to the effect's analyzing formatter.
            int value = getTomeEffectRange().getMaxValue();
            String s = ChatFormatting.WHITE + "+" + value + effect.getSuffix() + " " + effect.getPlainTranslateName();
            tooltip.add(ChatFormatting.GRAY + "Add " + s);
            tooltip.add(ChatFormatting.GRAY + "to your character when used.");
            tooltip.add("");
        }
        List<String> identifications = createStatsTooltip(true);
        if(!identifications.isEmpty()) {
            tooltip.addAll(identifications);
            tooltip.add("");
        }
        // The type line is built from the identification roll count.
        tooltip.add(getInstance().getTypeTooltip(getRoll()));
        Restriction restriction = getRestriction();
        if(restriction != null) {
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }

    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getDisplayName(), "");
        tooltip.add(Symbols.THIN_TICK + " " + ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");
        if(getInstance().getTomeType().getEffect() != null) {
            int value = getTomeEffectRange().getMaxValue();
            int max = getInstance().getTomeEffectRange().getMaxValue();
            String s = getInstance().getTomeType().getEffect().analyzing(value, max);
            tooltip.add(ChatFormatting.GRAY + "Add " + s);
            tooltip.add(ChatFormatting.GRAY + "to your character when used.");
            tooltip.add("");
        }
        List<String> identifications = createStatsTooltip(false);
        if(!identifications.isEmpty()) {
            tooltip.addAll(identifications);
            tooltip.add("");
        }
        tooltip.add(getInstance().getTypeTooltip(getRoll()));
        Restriction restriction = getRestriction();
        if(restriction != null) {
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }

    /**
     * Builds identification lines in sorted attribute order, inserting a blank line between
     * attribute groups. When no percentages are stored, it uses the instance's own attribute
     * tooltip instead. getPercent inside the loop may store new rolls from mode.
     */
    protected List<String> createStatsTooltip(boolean isSimple) {
        List<String> tooltip = new ArrayList<>();
        if(!attributes.isEmpty()) {
            Collection<Attribute> keys = getInstance().getSortedAttributes();
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            String last = null;
            for(Attribute key: keys) {
                BaseRange range = getInstance().getRange(key);
                int base = range.getBaseValue();
                int max = range.getMaxValue();
                int min = range.getMinValue();
                int percent = getPercent(key);
                // An unrolled attribute shows its min..max range through the attribute's own
                // formatting.
                if(percent == 0) {
                    tooltip.add(key.formatting(min, max));
                    continue;
                }
                int value = key.getAttrValueFromPercent(base, percent);
                String suffix = key.getSuffix();
                String prefix = key.getPrefixColor(value);
                String s = prefix + (value > 0 ? "+" : "") + value + suffix;
                // Stars are only added when a higher percent is better, that is for a positive
                // non-inverted or a negative inverted base. Thresholds are 101 (*), 125 (**) and
                // 130 (***).
                if(!isSimple && (base < 0) == key.isInverted()) {
                    if(percent >= 130) {
                        s += ChatFormatting.DARK_GREEN + "***";
                    } else if(percent >= 125) {
                        s += ChatFormatting.DARK_GREEN + "**";
                    } else if(percent >= 101) {
                        s += ChatFormatting.DARK_GREEN + "*";
                    }
                }
                s += " " + key.getTranslateName();
                // Maps the percent to a 0..100 quality position. A positive base subtracts 30, so
                // 105 gives 75. A negative base uses (130 - percent) / 0.6, so 100 gives 50. For
                // inverted attributes the result is flipped to 100 - p.
                double p = base > 0 ? (double) (percent - 30) : (130 - percent) / 0.6;
                if(key.isInverted()) {
                    p = 100 - p;
                }
                String append;
                // A fixed range shows the base value and the simple view shows only the maximum;
                // otherwise the ranged formatter gets both bounds.
                if(min == max) {
                    append = formatting.getPlainFixedIdentification(base, p, prefix, suffix);
                } else if(isSimple) {
                    append = formatting.getPlainFixedIdentification(max, p, prefix, suffix);
                } else {
                    append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                }
                String name = key.getGroup().getName();
                // A blank line separates consecutive attributes from different groups.
                if(last != null && !last.equals(name)) {
                    tooltip.add("");
                }
                last = name;
                tooltip.add(s + append);
            }
            return tooltip;
        }
        return getInstance().getAttributeTooltip();
    }

    @Override
    public Range getRange(Attribute attribute) {
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Rebuilt only after invalidation. Unrolled attributes keep the instance's range, and
        // rolled ones collapse to the single computed value.
        if(cache == null) {
            cache = Maps.newLinkedHashMap();
            for(Attribute key: getInstance().getSortedAttributes()) {
                int percent = getPercent(key);
                BaseRange range = getInstance().getRange(key);
                if(percent == 0) {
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
    public Tome getInstance() {
        return (Tome) super.getInstance();
    }

    @Override
    public JsonObject getItemData() {
        JsonObject data = super.getItemData();
        data.addProperty("identification_rolls", roll);
        JsonArray array = new JsonArray();
        // Writes every stored percent, including rolls that getPercent filled in from mode.
        for(Map.Entry<Attribute, Integer> entry: attributes.entrySet()) {
            JsonObject id = new JsonObject();
            id.addProperty("type", entry.getKey().getInternalName());
            id.addProperty("percent", entry.getValue());
            array.add(id);
        }
        // The effect is written under its internal name so the constructor routes it back into
        // effectPercent.
        TomeType.Effect effect = getTomeType().getEffect();
        if(effect != null) {
            JsonObject id = new JsonObject();
            id.addProperty("type", effect.getInternalName());
            id.addProperty("percent", effectPercent);
            array.add(id);
        }
        data.add("identifications", array);
        return data;
    }

    @Override
    public TomeItem clone() {
        return new TomeItem(getInstance(), getItemData());
    }
}
