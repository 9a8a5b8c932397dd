/*
 * A single owned charm that wraps a shared Charm definition. It adds per-attribute roll percents
 * and a roll count, both read from JSON. Most getters delegate to the definition. Tooltip building
 * combines these: createTooltip lays out the header, the level line and the type line, and calls
 * createStatsTooltip for the attribute lines. When no percents were read, the definition's own
 * attribute tooltip is used instead of the rolled values.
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
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CustomBaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CharmItem extends EquipmentItem implements InstanceItem<Charm> {
    private final Charm instance;
    /**
     * Roll percent per attribute, keyed by attribute. It stays empty when the JSON had no
     * identifications or no known types.
     */
    private final Map<Charm.CharmAttribute, Integer> attributes = Maps.newHashMap();
    /**
     * Rolls read from JSON. It is 0 when data is null or the key is absent.
     */
    private int roll = 0;

    /**
     * Data may be null. In that case the charm has no rolled percents and its roll count stays 0.
     */
    public CharmItem(Charm instance, JsonObject data) {
        this.instance = instance;
        if(data != null) {
            if (data.has("identifications")) {
                JsonArray array = data.get("identifications").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int percent = entry.get("percent").getAsInt();
                    // Entries whose type does not match any charm attribute are skipped. A
                    // repeated type keeps the last percent read.
                    Charm.CharmAttribute attribute = Charm.getAttributeByInternalName(type);
                    if (attribute != null) {
                        attributes.put(attribute, percent);
                    }
                }
            }
            roll = data.has("identification_rolls")? data.get("identification_rolls").getAsInt() : 0;
        }
    }

    public int getRoll() {
        return roll;
    }

    /**
     * Builds one line per attribute of the definition, in its sorted order. Attributes without a
     * percent show their min to max range, and rolled attributes show the computed value, stars
     * and a roll quality suffix.
     */
    protected List<String> createStatsTooltip() {
        List<String> tooltip = Lists.newArrayList();
        if (!attributes.isEmpty()) {
            Collection<Attribute> keys = instance.getSortedAttributes();
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            for (Attribute attribute : keys) {
                Charm.CharmAttribute key = (Charm.CharmAttribute) attribute;
                BaseRange range = instance.getRange(key);
                int base = range.getBaseValue();
                int max = range.getMaxValue();
                int min = range.getMinValue();
                int percent = attributes.getOrDefault(key, 0);
                // A missing or zero percent is treated as unrolled, so the line shows the
                // definition's range instead of a value.
                if (percent == 0) {
                    tooltip.add(key.formatting(min, max, instance));
                } else {
                    // Turns the base value and percent into the shown value. The prefix color is
                    // chosen from that value, so positive and negative results can differ in
                    // color.
                    int value = key.getAttrValueFromPercent(base, percent);
                    String suffix = key.getSuffix();
                    String prefix = key.getPrefixColor(value);
                    String s = prefix + ((value > 0)? "+":"") + value + suffix;

                    // Stars are added only when the value's sign agrees with the attribute's
                    // direction: a positive base on a normal attribute, or a negative base on an
                    // inverted one. Thresholds are 101, 125 and 130 percent for one, two and three
                    // stars.
                    if ((base < 0) == key.isInverted()) {
                        if (percent >= 130) {
                            s += ChatFormatting.DARK_GREEN + "***";
                        } else if (percent >= 125) {
                            s += ChatFormatting.DARK_GREEN + "**";
                        } else if (percent >= 101) {
                            s += ChatFormatting.DARK_GREEN + "*";
                        }
                    }

                    s += " " + ChatFormatting.GRAY + key.getFormattedName(instance);
                    double upper = CustomBaseRange.Mode.SHORT.getMaxRoll();
                    double lower = CustomBaseRange.Mode.SHORT.getMinRoll();
                    // Maps the percent linearly onto the SHORT mode's roll bounds. A percent equal
                    // to the min roll gives 0, and one equal to the max roll gives 100.
                    double p = ((percent / 100.0) - lower) / (upper - lower) * 100.0;
                    if (key.isInverted()) {
                        // For inverted attributes a lower roll is better, so the scale is flipped.
                        // For example, 20 becomes 80.
                        p = 100 - p;
                    }
                    String append;
                    // Ranged attributes show the max and min bounds. A fixed one, where min equals
                    // max, shows only the base value.
                    if (min != max) {
                        append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                    } else {
                        append = formatting.getPlainFixedIdentification(base, p, prefix, suffix);
                    }
                    tooltip.add(s + append);
                }
            }
            return tooltip;
        } else {
            // No percents were read, so the definition's tooltip is used unchanged.
            return instance.getAttributeTooltip();
        }
    }

    @Override
    public Charm getInstance() {
        return instance;
    }

    @Override
    public JsonObject getItemData() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return instance.getDisplayName();
    }

    @Override
    protected List<String> createTooltip() {
        // Order of lines: name, bonus note, blank, level, blank, stats plus a blank when there are
        // any, type line with the roll count, then the restriction if present.
        List<String> tooltip = Lists.newArrayList(getFormattedDisplayName());
        tooltip.add(ChatFormatting.GRAY + "Keep in inventory to gain bonus");
        tooltip.add("");
        tooltip.add(Symbols.THIN_TICK + " " + ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");
        List<String> id = createStatsTooltip();
        if (!id.isEmpty()) {
            tooltip.addAll(id);
            tooltip.add("");
        }
        tooltip.add(instance.getTypeTooltip(getRoll()));
        Restriction restriction = getRestriction();
        if (restriction != null) {
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }

    /**
     * Charms have no skill point requirements and no powder slots, so both getters return 0.
     */
    @Override
    public int getRequirement(SkillPoint skill) {
        return 0;
    }

    @Override
    public int getPowderSlots() {
        return 0;
    }

    @Override
    public int getRarityColor() {
        return instance.getRarityColor();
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
    public EquipmentItem.Type getType() {
        return instance.getType();
    }

    @Override
    public Range getRange(Attribute attribute) {
        return instance.getRange(attribute);
    }

    @Override
    public Map<Attribute, ? extends Range> getAttributes() {
        return instance.getAttributes();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return instance.getSortedAttributes();
    }

    @Override
    public String getName() {
        return instance.getName();
    }
}
