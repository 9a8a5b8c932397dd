/*
 * Models charm items loaded from JSON and keeps them in a static registry keyed by name, alongside
 * a static map of the attributes a charm may carry. reloadAttributes has to run before
 * reloadRegistry, because the constructor only reads the JSON keys already present in that
 * attribute map. Each charm keeps a stat range for every nonzero attribute plus a level range.
 * Tooltips are built from those stat ranges, and CharmAttribute formats each min/max pair and
 * fills the charm's level range into the attribute label. Star and protection flags are looked up
 * in library config data by the charm's name.
 */
package io.github.pelrorio.wynninvmanager2.items;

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
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.CharmInfoGui;
import io.github.pelrorio.wynninvmanager2.items.instances.CharmItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.LoreDataItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.PotentialItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CustomBaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public class Charm extends EquipmentItem implements PotentialItem, LoreDataItem, ItemInfoGui.InfoFactory<Charm>, ProtectItem {
    public static final String TYPE = "Charm";
    private static Version version = new Version("1.0.0");
    /**
     * Keyed by getName; when two entries share a name, the later one replaces the earlier during
     * reloadRegistry.
     */
    private static final Map<String, Charm> REGISTRY = Maps.newHashMap();
    /**
     * Keyed by attribute getName and filled only by reloadAttributes; the constructor reads
     * exactly these keys from the charm JSON.
     */
    private static final Map<String, CharmAttribute> ATTRIBUTE_MAP = Maps.newHashMap();

    /**
     * Level range substituted into attribute labels; it falls back to level..level when the JSON
     * has no "range" object.
     */
    private final Range range;
    private final String name;
    private final String displayName;
    private final Map<CharmAttribute, BaseRange> attributes = Maps.newHashMap();
    private final Tier tier;
    private final int level;

    public Charm(JsonObject data){
        name = data.get("name").getAsString();
        displayName = data.has("displayName") ? data.get("displayName").getAsString() : name;
        tier = Tier.getTierByName(data.get("tier").getAsString());
        level = data.get("level").getAsInt();
        // An attribute that is missing or has value 0 is never stored, so getRange later returns
        // ZERO_BASE for it. Inverted attributes get a plain BaseRange and all others a
        // CustomBaseRange in SHORT mode.
        for(String attributeKey : ATTRIBUTE_MAP.keySet()){
            int value = data.has(attributeKey) ? data.get(attributeKey).getAsInt() : 0;
            if (value != 0){
                CharmAttribute attribute = ATTRIBUTE_MAP.get(attributeKey);
                BaseRange range = attribute.isInverted() ?
                        new BaseRange(value, attribute) :
                        new CustomBaseRange(value, attribute, CustomBaseRange.Mode.SHORT);
                attributes.put(attribute, range);
            }
        }
        if(data.has("range")){
            JsonObject range = data.get("range").getAsJsonObject();
            int minimum = range.get("minimum").getAsInt();
            int maximum = range.get("maximum").getAsInt();
            this.range = new SimpleRange(minimum, maximum);
        } else {
            this.range = new SimpleRange(level, level);
        }
        // The material string has the form "id" or "id:meta". For example "5:2" gives id 5 and
        // meta 2, while "5" gives meta 0. A non-numeric part throws NumberFormatException. A
        // missing or JSON-null material falls back to the type's icon.
        if(data.has("material") && !data.get("material").isJsonNull()){
            String material = data.get("material").getAsString();
            String[] materials = material.split(":");
            int meta = 0;
            if(materials.length > 1) {
                meta = Integer.parseInt(materials[1]);
            }
            setTexture(Integer.parseInt(materials[0]), meta);
        } else {
            texture = getType().getIcon();
        }
    }

    public Range getEffectRange(){
        return range;
    }

    public int getIdentifyCost(int roll) {
        // Recursive: roll 0 or below returns the tier's price for this level, and each further
        // roll multiplies by 5. With a base price P, roll 2 gives 25P. Large rolls can overflow
        // int.
        return roll <= 0 ? getTier().getIdentifyPrice(getLevel()) : 5 * getIdentifyCost(roll - 1);
    }

    @Override
    public int getRequirement(SkillPoint skill) {
        return 0;
    }

    @Override
    public int getPowderSlots() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getFormattedDisplayName());
        tooltip.add(ChatFormatting.GRAY + "Keep in inventory to gain bonus");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");
        List<String> id = getAttributeTooltip();
        if(!id.isEmpty()){
            tooltip.addAll(id);
            tooltip.add("");
        }
        // Roll 0 is used here, so the base tooltip never shows a roll tag.
        tooltip.add(getTypeTooltip(0));
        Restriction restriction = getRestriction();
        if(restriction != null){
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }

    public String getTypeTooltip(int roll){
        String end = getTier().getFormattedDisplayName() + " " + getType().getDisplayName();
        // The roll tag only appears from roll 2 upward. Roll 1 still changes the price, since it
        // is five times the base.
        if(roll > 1){
            end += " [" + roll + "]";
        }
        int price = getIdentifyCost(roll);
        // A price of 0 or below adds no price tag. Prices above MAX_ROLL_COST are drawn red, others
        // green.
        if(price > 0){
            String priceString = " [" + Utils.formatNumbers(price) + " \u00b2]";
            end += (price > MAX_ROLL_COST ? ChatFormatting.RED : ChatFormatting.GREEN) + priceString;
        }
        return end;
    }

    /**
     * Follows the getSortedAttributes order. formatting returns null for a 0..0 range, and such
     * entries are skipped.
     */
    public List<String> getAttributeTooltip() {
        List<String> tooltip = Lists.newArrayList();
        for(Attribute attribute : getSortedAttributes()) {
            CharmAttribute key = (CharmAttribute) attribute;
            Range range = getRange(key);
            int min = range.getMinValue();
            int max = range.getMaxValue();
            String s = key.formatting(min, max, this);
            if(s == null) continue;
            tooltip.add(s);
        }
        return tooltip;
    }

    public CharmItem getInstanceItem(JsonObject data){
        return new CharmItem(this, data);
    }

    /**
     * Compares against the formatted name, which depends on this charm's level range, so the same
     * attribute can match different strings on different charms. Returns null when nothing
     * matches.
     */
    public CharmAttribute getCharmAttribute(String displayName){
        for(CharmAttribute attribute : attributes.keySet()){
            if(attribute.getFormattedName(this).equals(displayName)){
                return attribute;
            }
        }
        return null;
    }

    @Override
    public Tuple<String, List<String>> readInstanceData(JsonObject data){
        // Null data means an unidentified item. With the tester setting on, an identified-style
        // tooltip is built from empty JSON. Otherwise the unidentified box tooltip is used, with
        // its first line as the title.
        if(data == null) {
            if(WynnInvManagerMod.getSettings().isTester()){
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
        List<String> second = getInstanceItem(data).getTooltip();
        return new Tuple<>(first, second);
    }

    @Override
    public Restriction getRestriction() {
        return Restriction.getRestrictionByName("SOULBOUND");
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public Tier getTier() {
        return tier;
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE);
    }

    @Override
    public BaseRange getRange(Attribute attribute) {
        // Attributes of any other class never match a charm entry, so they get ZERO_BASE straight
        // away.
        if (!(attribute instanceof CharmAttribute)) return BaseRange.ZERO_BASE;
        return attributes.getOrDefault(attribute, BaseRange.ZERO_BASE);
    }

    @Override
    public Map<Attribute, ? extends Range> getAttributes() {
        // The returned map is a read-only view, so callers cannot change this charm's attributes
        // through it.
        return Collections.unmodifiableMap(attributes);
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        List<Attribute> keys = Lists.newArrayList(attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPotentialText() {
        // The text reads: base identify cost, then the tier prefix (underlined when the item is
        // starred in config), then the name and level.
        String lv = "\u00a76 (Lv. " + getLevel() + ")";
        String cost = "\u00a7a[" + Utils.formatNumbers(getIdentifyCost(0)) + " \u00b2] ";
        String prefix = getTier().getPrefix();
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        if (StarOption.KEY.isStared(data)) {
            prefix += ChatFormatting.UNDERLINE;
        }
        return cost + prefix + getDisplayName() + lv;
    }

    @Override
    public List<String> getRevealTooltip() {
        return getTooltip();
    }

    @Override
    public int compareTo(PotentialItem o) {
        // Orders charms by level. Passing a PotentialItem that is not a Charm throws
        // ClassCastException.
        return Integer.compare(level, ((Charm) o).level);
    }

    @Override
    public ItemInfoGui<Charm> createGui(GuiScreen parent) {
        return new CharmInfoGui(parent, this);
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
    public boolean canProtect() {
        return true;
    }

    @Override
    public boolean isProtectedItem() {
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    /**
     * Sorted by index, which is the attribute's position in the array given to reloadAttributes.
     */
    public static class CharmAttribute extends Attribute implements Comparable<CharmAttribute>{
        private final String formatName;
        private final int index;

        public CharmAttribute(JsonObject data, int index) {
            super(data);
            this.index = index;
            this.formatName = data.has("formatName") ? data.get("formatName").getAsString() : getDisplayName();
        }

        /**
         * Returns null when both bounds are 0. The colour of " to " depends on sign and inversion.
         * For a normal attribute with min 5 and max 10, max is not negative but min is positive,
         * so it is dark green. For an inverted attribute, the same bounds take the first branch
         * and the result is dark red.
         */
        public String formatting(int min, int max, Charm charm) {
            if(min == 0 && max == 0) return null;
            String output = getPrefixColor(min) + (min > 0 ? "+" : "") + min + getSuffix();
            if(min != max) {
                if(isInverted() ? min > 0 : max < 0){
                    output += ChatFormatting.DARK_RED + " to ";
                } else if(isInverted() ? max < 0 : min > 0){
                    output += ChatFormatting.DARK_GREEN + " to ";
                } else {
                    output += ChatFormatting.GRAY + " to ";
                }
                output += getPrefixColor(max) + (max > 0 ? "+" : "") + max + getSuffix();
            }
            return output + " " + ChatFormatting.GRAY + getFormattedName(charm);
        }

        /**
         * Fills in {MIN_LEVEL} and {MAX_LEVEL} from the charm's level range. For example, a range
         * of 80..90 turns "{MIN_LEVEL}" into "80".
         */
        public String getFormattedName(Charm charm) {
            String minLevel = String.valueOf(charm.getEffectRange().getMinValue());
            String maxLevel = String.valueOf(charm.getEffectRange().getMaxValue());
            return formatName.replace("{MIN_LEVEL}", minLevel).replace("{MAX_LEVEL}", maxLevel);
        }

        @Override
        public int compareTo(CharmAttribute o) {
            return Integer.compare(index, o.index);
        }
    }

    /**
     * A live view of the registry's values, so it reflects later reloads.
     */
    public static Collection<Charm> getLibrary(){
        return REGISTRY.values();
    }

    /**
     * The registry is cleared and rebuilt. Charms are built against whatever ATTRIBUTE_MAP holds
     * at this moment.
     */
    public static void reloadRegistry(Version version, JsonArray array){
        System.out.println("[WIM2] Charms Data Version: " + version.get());
        Charm.version = version;
        REGISTRY.clear();
        for(int i=0; i<array.size(); i++){
            JsonObject data = array.get(i).getAsJsonObject();
            Charm charm = new Charm(data);
            REGISTRY.put(charm.getName(), charm);
        }
    }

    public static Charm getCharmByName(String name){
        return REGISTRY.get(name);
    }

    public static Version getVersion(){
        return version;
    }

    /**
     * Clearing this map does not rebuild charms that already exist; they keep the attribute
     * objects they were constructed with.
     */
    public static void reloadAttributes(JsonArray array){
        ATTRIBUTE_MAP.clear();
        for(int i=0; i<array.size(); i++){
            JsonObject data = array.get(i).getAsJsonObject();
            CharmAttribute attribute = new CharmAttribute(data, i);
            ATTRIBUTE_MAP.put(attribute.getName(), attribute);
        }
    }

    /**
     * A linear scan that matches getInternalName, not the getName key used by the map. Returns
     * null when nothing matches.
     */
    public static CharmAttribute getAttributeByInternalName(String name){
        for(CharmAttribute id : ATTRIBUTE_MAP.values()){
            if(id.getInternalName().equals(name)){
                return id;
            }
        }
        return null;
    }

}
