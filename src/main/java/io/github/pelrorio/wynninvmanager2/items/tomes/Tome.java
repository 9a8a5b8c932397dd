/*
 * Models a mastery tome parsed from JSON and keeps every loaded tome in a static registry keyed by
 * name, which reloadRegistry rebuilds. Each tome stores only its nonzero attributes as BaseRanges
 * and takes its effect, restriction and protectability from its TomeType. Effects are looked up in
 * TomeType on each call, so until TomeType.reloadEffects has loaded the matching name, the effect
 * is treated as absent. Tooltips combine the effect range, sorted attribute lines and a type line
 * with the identify price. Instances either wrap given JSON or are built from an ItemMode's rolls.
 */
package io.github.pelrorio.wynninvmanager2.items.tomes;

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
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.TomeInfoGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.UnidentifiedBox;
import io.github.pelrorio.wynninvmanager2.items.instances.TomeItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.LoreDataItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.PotentialItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public class Tome extends EquipmentItem implements MasteryTome, PotentialItem, LoreDataItem,
        ItemInfoGui.InfoFactory<Tome>, ProtectItem, InstanceItem.Creator {
    /**
     * Data version of the last loaded registry; reloadRegistry replaces it.
     */
    private static Version version = new Version("1.0.0");
    /**
     * Static name-to-tome map shared by all lookups; reloadRegistry clears and refills it.
     */
    private static final Map<String, Tome> REGISTRY = Maps.newHashMap();
    /**
     * Holds only attributes whose JSON value is nonzero; getRange reports missing keys as
     * ZERO_BASE.
     */
    private final Map<Attribute, BaseRange> attributes;
    private final String name;
    private final String displayName;
    private final TomeType tomeType;
    private final Tier tier;
    private final int level;
    private final int effectBase;

    /**
     * Requires the name, tier, type and level keys, and a missing one throws when read.
     * displayName defaults to name and effectBase to 0.
     */
    public Tome(JsonObject data){
        this.attributes = Maps.newHashMap();
        this.name = data.get("name").getAsString();
        this.displayName = data.has("displayName") ? data.get("displayName").getAsString() : name;
        this.tier = Tier.getTierByName(data.get("tier").getAsString());
        // The type is upper-cased for TomeType.valueOf, so "weapon" gives WEAPON, while an unknown
        // type throws IllegalArgumentException.
        this.tomeType = TomeType.valueOf(data.get("type").getAsString().toUpperCase());
        this.level = data.get("level").getAsInt();
        this.effectBase = data.has("effectBase") ? data.get("effectBase").getAsInt() : 0;

        // Reads each known attribute by its JSON name; an absent key and a key set to 0 both leave
        // no map entry.
        for (Attribute identifier : Attribute.getAttributes()) {
            String key = identifier.getName();
            int value = data.has(key) ? data.get(key).getAsInt() : 0;
            if(value == 0){
                continue;
            }
            BaseRange range = new BaseRange(value, identifier);
            attributes.put(identifier, range);
        }
    }

    @Override
    public TomeType getTomeType() {
        return tomeType;
    }

    public int getEffectBase() {
        return effectBase;
    }

    /**
     * Range of the type's effect around effectBase; ZERO_BASE when the type has no effect (GUILD)
     * or its effect is not loaded.
     */
    @Override
    public BaseRange getTomeEffectRange() {
        TomeType.Effect effect = getTomeType().getEffect();
        return effect == null ? BaseRange.ZERO_BASE : effect.getRange(getEffectBase());
    }

    /**
     * Recurses down to the tier's price for this level and multiplies by 5 for each roll above 0.
     * With a base price of 100, roll 2 gives 5*5*100 = 2500, and any roll of 0 or below gives 100.
     */
    public int getIdentifyCost(int roll) {
        return roll <= 0 ? getTier().getIdentifyPrice(getLevel()) : 5 * getIdentifyCost(roll - 1);
    }

    /**
     * Adds one formatted line per sorted attribute and inserts a blank line when the attribute
     * group changes, so groups A, A, B give A, A, blank, B. Lines that format to null are skipped
     * without updating the group tracker.
     */
    public List<String> getAttributeTooltip() {
        List<String> tooltip = Lists.newArrayList();
        Collection<Attribute> keys = getSortedAttributes();
        String last = null;
        for (Attribute key : keys) {
            Range range = attributes.get(key);
            String s = key.formatting(range.getMinValue(), range.getMaxValue());
            if (s == null)
                continue;
            String name = key.getGroup().getName();
            // Because last starts null, no blank line comes before the first attribute.
            if (last != null && !last.equals(name)) {
                tooltip.add("");
            }
            last = name;
            tooltip.add(s);
        }
        return tooltip;
    }

    /**
     * Wraps existing instance JSON as-is.
     */
    @Override
    public TomeItem getInstanceItem(JsonObject data) {
        return new TomeItem(this, data);
    }

    /**
     * Builds identification JSON with identification_rolls fixed at 1. It writes one entry per
     * attribute with the mode's percent, dropping 0 (a zero base). When the type has an effect, it
     * adds an effect entry with the mode's tome roll. The mode is also stored on the returned
     * item.
     */
    @Override
    public TomeItem getInstanceItem(InstanceItem.ItemMode mode) {
        JsonObject data = new JsonObject();
        data.addProperty("identification_rolls", 1);
        JsonArray identifications = new JsonArray();
        for (Map.Entry<Attribute, BaseRange> entry : attributes.entrySet()) {
            Attribute attribute = entry.getKey();
            int base = entry.getValue().getBaseValue();
            int percent = mode.getRoll(entry.getKey(), base);
            if (percent == 0) continue;
            JsonObject id = new JsonObject();
            id.addProperty("type", attribute.getInternalName());
            id.addProperty("percent", percent);
            identifications.add(id);
        }
        TomeType.Effect effect = getTomeType().getEffect();
        if(effect != null) {
            JsonObject id = new JsonObject();
            id.addProperty("type", effect.getInternalName());
            int percent = mode.getTomeRoll();
            id.addProperty("percent", percent);
            identifications.add(id);
        }
        data.add("identifications", identifications);
        TomeItem item = new TomeItem(this, data);
        item.setMode(mode);
        return item;
    }

    /**
     * Joins tier and type names and shows the roll count only from 2 up. It then appends the
     * identify cost for that roll, omitted when the price is 0 or below. For roll 1 there is no
     * marker, but the price is already 5 times the base.
     */
    public String getTypeTooltip(int roll) {
        String end = getTier().getFormattedDisplayName() + " " + getTomeType().getDisplayName();
        if (roll > 1)
            end += " [" + roll + "]";
        int price = getIdentifyCost(roll);
        if(price > 0) {
            String priceString = " ["+ Utils.formatNumbers(price) + " \u00b2]";
            // Prices above MAX_ROLL_COST are shown in red and others in green.
            end += (price > MAX_ROLL_COST ? ChatFormatting.RED : ChatFormatting.GREEN) + priceString;
        }
        return end;
    }

    /**
     * Type comes from the shared registry under the MasteryTome label, and getIcon reuses that
     * type's icon.
     */
    @Override
    public Type getType() {
        return getTypeByName(MasteryTome.TYPE);
    }

    @Override
    public Tier getTier() {
        return tier;
    }

    @Override
    public ItemStack getIcon() {
        return getType().getIcon();
    }

    @Override
    public Restriction getRestriction() {
        return tomeType.getRestriction();
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getDisplayName(){
        return getTier().getPrefix() + displayName;
    }

    /**
     * Order: name, blank, level, blank, then the effect block, attribute lines with a trailing
     * blank when there are any, the type line, and the restriction name if there is one.
     */
    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getDisplayName(), "");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");

        // The effect block appears only when the type has a loaded effect whose range is not all
        // zero, which is when formatting returns non-null.
        if(tomeType.getEffect() != null) {
            TomeType.Effect effect = tomeType.getEffect();

            Range range = effect.getRange(getEffectBase());
            int min = range.getMinValue();
            int max = range.getMaxValue();
            String s = effect.formatting(min, max);
            if (s != null) {
                tooltip.add(ChatFormatting.GRAY + "Add " + s);
                tooltip.add(ChatFormatting.GRAY + "to your character when used.");
                tooltip.add("");
            }
        }


        List<String> identifications = getAttributeTooltip();
        if (!identifications.isEmpty()) {
            tooltip.addAll(identifications);
            tooltip.add("");
        }

        // Roll 0 gives the base identify price and no roll marker.
        tooltip.add(getTypeTooltip(0));
        Restriction restriction = getRestriction();
        if (restriction != null) {
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }

    /**
     * Tomes impose no skill point requirements.
     */
    @Override
    public int getRequirement(SkillPoint skill) {
        return 0;
    }

    /**
     * Tomes have no powder slots.
     */
    @Override
    public int getPowderSlots() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Attributes missing from the map report ZERO_BASE instead of null.
     */
    @Override
    public BaseRange getRange(Attribute attribute) {
        BaseRange range = attributes.get(attribute);
        return range == null ? BaseRange.ZERO_BASE : range;
    }

    /**
     * Returns the internal map itself, so changes through it affect this tome.
     */
    @Override
    public Map<Attribute, ? extends Range> getAttributes() {
        return attributes;
    }

    /**
     * Sorts a new list of the keys, which leaves the map untouched; the order comes from
     * Attribute.sortAttributes.
     */
    @Override
    public Collection<Attribute> getSortedAttributes() {
        List<Attribute> keys = Lists.newArrayList(attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }

    @Override
    public String getFactoryName() {
        return getFormattedDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    @Override
    public ItemInfoGui<Tome> createGui(GuiScreen parent) {
        return new TomeInfoGui(parent, this);
    }

    /**
     * Null data means the tome is unidentified. Testers get an "Unidentified" title with the
     * tooltip of an instance built from empty JSON, and everyone else gets the UnidentifiedBox
     * tooltip plus potential lines, titled by its first line. Non-null data gives the formatted
     * name and the instance's base tooltip.
     */
    @Override
    public Tuple<String, List<String>> readInstanceData(JsonObject data) {
        if(data == null) {
            if (WynnInvManagerMod.getSettings().isTester()) {
                String first = getTier().getPrefix() + "Unidentified " + getFormattedDisplayName();
                List<String> second = getInstanceItem(new JsonObject()).getTooltip();
                return new Tuple<>(first, second);
            }
            UnidentifiedBox box = new UnidentifiedBox(this);
            List<String> list = box.getTooltip();
            list.addAll(box.getPotentialTooltip());
            return new Tuple<>(list.get(0), list);
        }
        String first = getFormattedDisplayName();
        List<String> second = getInstanceItem(data).getBaseTooltip();
        return new Tuple<>(first, second);
    }

    @Override
    public boolean canProtect() {
        return tomeType.canProtect();
    }

    @Override
    public boolean isProtectedItem() {
        // Protection is read from the config entry stored under the tome's name.
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    /**
     * Builds the identify cost at roll 0, then the tier prefix, then the raw displayName, then the
     * level in parentheses. Each segment uses formatting codes, so level 60 ends in "(Lv. 60)".
     */
    @Override
    public String getPotentialText() {
        String lv = "\u00a76 (Lv. " + getLevel() + ")";
        String cost = "\u00a7a[" + Utils.formatNumbers(getIdentifyCost(0)) + " \u00b2] ";
        String prefix = getTier().getPrefix();
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        // Starred tomes get an underlined name, because the underline code is appended after the
        // tier prefix.
        if(StarOption.KEY.isStared(data)) {
            prefix +=  ChatFormatting.UNDERLINE;
        }
        return cost + prefix + displayName + lv;
    }

    @Override
    public List<String> getRevealTooltip() {
        return getTooltip();
    }

    /**
     * Sorts by level ascending. The other item must be a Tome, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public int compareTo(PotentialItem o) {
        return Integer.compare(level, ((Tome) o).level);
    }

    /**
     * Get all tomes
     * @return Registry of tomes
     */
    public static Collection<Tome> getLibrary(){
        // This is a view of the map's values, so it reflects later reloads.
        return REGISTRY.values();
    }

    /**
     * Get a tome by name
     * @return target tome
     */
    public static Tome getTomeByName(String name){
        // Returns null when no tome has exactly this name.
        return REGISTRY.get(name);
    }

    /**
     * Reload Tome Data
     * @param data Jsonarray of tome data
     */
    public static void reloadRegistry(Version version, JsonArray data){
        // Sets the static version first, then clears the map and builds a tome from each array
        // element, which must be a JSON object. A later duplicate name overwrites the earlier
        // tome, and a constructor failure midway leaves the registry partly filled.
        System.out.println("[WIM2] Tomes Data Version: " + version.get());
        Tome.version = version;
        REGISTRY.clear();
        for(int i = 0; i < data.size(); i++){
            JsonObject obj = data.get(i).getAsJsonObject();
            Tome tome = new Tome(obj);
            REGISTRY.put(tome.getName(), tome);
        }
    }

    public static Version getVersion() {
        return version;
    }
}
