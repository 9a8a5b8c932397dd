/*
 * Keeps the per-item state of a crafted equipment piece on top of its shared CraftedEquipment
 * definition: a roll percent per attribute, an effectiveness rate and a base value tied to the
 * recipe's min and max states. The constructor reads this state from JSON and getItemData writes
 * it back, so a round trip keeps the rolls, effectiveness and base. getPercent resolves an
 * attribute's roll lazily and may draw one from the item mode and store it. getAttributes caches
 * the resolved ranges until clearTooltip drops them. Subclasses build their tooltips from
 * getRequirementTooltip and createStatsTooltip, and most definition queries are forwarded to the
 * instance.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CraftingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

/**
 * Template for crafted equipment items
 * Contains functions to handle basic information
 */
public abstract class CraftedEquipmentItem extends EquipmentInstance implements CraftedItem {
    //nullable
    protected InstanceItem.ItemMode mode = null;
    /**
     * Roll percent per attribute, expected between 0 and 1. getPercent ignores stored values
     * outside that range and replaces them with a fresh roll when a mode is set. This map is what
     * getItemData persists.
     */
    private final Map<Attribute, Double> attributes = Maps.newHashMap();
    /**
     * Resolved ranges built by getAttributes. Null means stale, and clearTooltip resets it to null
     * so the next read rebuilds it from the current rolls.
     */
    private Map<Attribute, Range> cache = null;
    /**
     * Set from the recipe's max state unless JSON or setBaseValue supplies a value. A supplied
     * value is passed through func_76125_a with the recipe's min and max state. Subclasses read it
     * when they recompute stats.
     */
    protected int base;
    /**
     * Effectiveness rate, 1.0 unless JSON or setEffective sets it. setEffective passes the value
     * through func_151237_a with 0.1 and 1.0.
     */
    private double effective = 1.0;

    public CraftedEquipmentItem(CraftedEquipment instance) {
        this(instance, null);
        base = instance.getRecipe().getMaxState();
    }

    public CraftedEquipmentItem(CraftedEquipment instance, JsonObject data) {
        super(instance, data);
        //load crafted equipment related data from json
        if (data != null) {
            // Entries whose type is not known to Attribute are skipped, so an unrecognised name
            // does not stop the rest of the list from loading.
            if (data.has("identifications")) {
                JsonArray array = data.get("identifications").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    double percent = entry.get("percent").getAsDouble();
                    Attribute attribute = Attribute.getAttributeByInternalName(type);
                    if (attribute != null) {
                        attributes.put(attribute, percent);
                    }
                }
            }
            effective = data.has("effective")?
                    data.get("effective").getAsDouble() : 1.0;
            // A missing base falls back to the recipe's max state, the same value used when no
            // JSON is given at all.
            base = !data.has("base") ? getRecipe().getMaxState() :
                    MathHelper.func_76125_a(data.get("base").getAsInt(), getRecipe().getMinState(), getRecipe().getMaxState());
        } else {
            base = instance.getRecipe().getMaxState();
        }
    }

    public void setMode(InstanceItem.ItemMode mode) {
        this.mode = mode;
    }

    /**
     * Set effective rate
     * @param value effective rate
     */
    public void setEffective(double value) {
        effective = MathHelper.func_151237_a(value, 0.1, 1.0);
        clearTooltip();
    }

    /**
     * Get item base value
     * @return base value
     */
    public int getBaseValue() {
        return base;
    }

    /**
     * Set base value
     * @param value new base value
     */
    public void setBaseValue(int value) {
        base = MathHelper.func_76125_a(value, getRecipe().getMinState(), getRecipe().getMaxState());
        // update lets the subclass recompute anything that depends on base. In CraftedWeaponItem
        // it also clears the tooltip and the range cache.
        update();
    }

    @Override
    protected void clearTooltip() {
        super.clearTooltip();
        // Dropping the range cache here ties it to the tooltip. Anything that changes rolls or
        // effectiveness and clears the tooltip also forces getAttributes to rebuild.
        cache = null;
    }

    public double getEffective() {
        return effective;
    }

    /**
     * Get the attribute's roll percent (0 ~ 1)
     * @param attribute   attribute to get
     * @return value or -1 if not available
     */
    public double getPercent(Attribute attribute) {
        // A stored percent inside 0..1 is returned as is. The default of -1 marks no stored roll,
        // and stored values outside 0..1 fall through the same way.
        double percent = attributes.getOrDefault(attribute, -1.);
        if (percent >= 0 && percent <= 1)
            return percent;
        CraftingRange range = getInstance().getRange(attribute);
        // A zero crafting range has nothing to roll, and with no mode there is no source for a
        // roll. Both cases report -1 and leave the map unchanged.
        if (range.isEquals(Range.ZERO) || mode == null)
            return -1;
        percent = mode.getCraftedRoll();
        // Storing the drawn roll keeps later calls stable and makes getItemData persist it, so a
        // plain read can add an entry to the map.
        attributes.put(attribute, percent);//cache
        return percent;
    }

    /**
     * Set the attribute's roll percent (0 ~ 1)
     * @param attribute   attribute to set
     */
    public void setPercent(Attribute attribute, double percent) {
        CraftingRange range = getInstance().getRange(attribute);
        // Zero-range attributes are never stored, so they never reach the saved identifications.
        if (range.isEquals(Range.ZERO))
            return;
        attributes.put(attribute, MathHelper.func_151237_a(percent, 0, 1));
        clearTooltip();
    }

    /**
     * Get Requirement tooltip
     * @return requirement tooltip with combat level and skill points
     */
    protected List<String> getRequirementTooltip() {
        List<String> tooltip = Lists.newArrayList();
        String tick = Symbols.THIN_TICK + " ";
        tooltip.add(tick + ChatFormatting.GRAY + "Combat Lv. Min: " + getMinLevel());
        // Only non-zero skill point requirements get a line, and the combat level line always
        // comes first.
        for (SkillPoint point: SkillPoint.getSkillPoints()) {
            int value = getRequirement(point);
            if (value != 0) {
                tooltip.add(tick + ChatFormatting.GRAY + point.getDisplayName() + " Min: " + value);
            }
        }
        return tooltip;
    }

    /**
     * Create stats tooltip
     * @return tooltip in list form
     */
    protected List<String> createStatsTooltip(boolean isSimple) {
        List<String> tooltip = Lists.newArrayList();
        // The block stays empty unless the map already holds an entry, whether it was loaded from
        // JSON, set through setPercent or cached by an earlier getPercent.
        if (!attributes.isEmpty()) {
            Collection<Attribute> keys = getSortedAttributes();
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            String last = null;
            for (Attribute key : keys) {
                CraftingRange range = getInstance().getRange(key);
                int max = range.getMaxValue();
                int min =  range.getMinValue();
                double percent = getPercent(key);
                //check for empty roll cases
                if (percent < 0) {
                    String name = key.getGroup().getName();
                    // A blank line separates attribute groups. For keys in groups A, A, B the
                    // blank line goes only before the third line.
                    if (last != null && !last.equals(name))
                        tooltip.add("");
                    last = name;
                    tooltip.add(key.formatting(min, max));
                    continue;
                }
                // Example of the full form: value 12, max 15 and suffix % give the prefix, +12%,
                // then a dark gray /15%, then the translated name. The simple form drops the /15%
                // part. Negative values carry their own minus sign, because the plus is added only
                // above zero.
                int value = range.getValueFromRoll(percent);
                String suffix = key.getSuffix();
                String prefix = key.getPrefixColor(value);
                String s = prefix + (value > 0? "+":"") + value + suffix;
                if (!isSimple) {
                    s += ChatFormatting.DARK_GRAY + "/" + max + suffix;
                }
                s += " " + key.getTranslateName();
                double p = percent * 100;
                String append;
                // A fixed range, and every range in the simple tooltip, uses the fixed formatter
                // with a single bound. Only the full tooltip of a ranged attribute passes both max
                // and min.
                if (min == max) {
                    append = formatting.getPlainFixedIdentification(min, p, prefix, suffix);
                } else if (isSimple) {//range attributes for Simple Tooltip
                    append = formatting.getPlainFixedIdentification(max, p, prefix, suffix);
                } else {
                    append = formatting.getPlainRangedIdentification(max, min, p, prefix, suffix);
                }
                String name = key.getGroup().getName();
                if (last != null && !last.equals(name))
                    tooltip.add("");
                last = name;
                tooltip.add(s + append);
            }
        }
        return tooltip;
    }

    @Override
    public CraftedEquipment getInstance() {
        return (CraftedEquipment) super.getInstance();
    }

    @Override
    public Range getRange(Attribute attribute) {
        // Attributes missing from the resolved map report Range.ZERO rather than null.
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        // The map is built in sorted order into a LinkedHashMap, so callers iterate the attributes
        // in display order.
        if (cache == null) {
            cache = Maps.newLinkedHashMap();
            for (Attribute key: getSortedAttributes()) {
                double percent = getPercent(key);
                CraftingRange range = getInstance().getRange(key);
                if (percent < 0) {
                    cache.put(key, range);
                } else {
                    // A rolled attribute collapses to a single-value range at its rolled value,
                    // while an unrolled one keeps the full crafting range.
                    int value = range.getValueFromRoll(percent);
                    cache.put(key, new SimpleRange(value, value));
                }
            }
        }
        return cache;
    }

    @Override
    public JsonObject getItemData() {
        JsonObject data = super.getItemData();
        // Identifications are written only when present. Effective and base are always written, so
        // the constructor can read them back.
        if (!attributes.isEmpty()) {
            JsonArray array = new JsonArray();
            for (Map.Entry<Attribute, Double> entry : attributes.entrySet()) {
                JsonObject id = new JsonObject();
                id.addProperty("type", entry.getKey().getInternalName());
                id.addProperty("percent", entry.getValue());
                array.add(id);
            }
            data.add("identifications", array);
        }
        data.addProperty("effective", effective);
        data.addProperty("base", base);
        return data;
    }

    @Override
    public Recipe getRecipe() {
        return getInstance().getRecipe();
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    @Override
    public int getMinLevel() {
        return getInstance().getMinLevel();
    }

    @Override
    public int getMaxLevel() {
        return getInstance().getMaxLevel();
    }

    @Override
    public void setDisplayName(String name) {
        getInstance().setDisplayName(name);
    }

    @Override
    public void setIngredients(List<ModifiedIngredient> ingredients) {
        getInstance().setIngredients(ingredients);
    }

    @Override
    public JsonObject getData() {
        return getInstance().getData();
    }

    @Override
    public CraftRecipe getCraftRecipe() {
        return getInstance().getCraftRecipe();
    }
}
