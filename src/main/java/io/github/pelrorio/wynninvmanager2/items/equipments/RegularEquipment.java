/*
 * Models a piece of equipment whose base stats come either from a JSON data entry or from parsing
 * an item's tooltip lines. reloadRegistry fills a factory per category and loads the static
 * registries, which are keyed by name and, where it differs, by display name. updateFromItem
 * parses an unidentified stack through the matching factory, then either updates the registered
 * entry, comparing getUpdateData snapshots, or registers a new one. ANALYSER and readInstanceData
 * resolve a name to an equipment, giving precedence to an analyzing custom item. Subclasses supply
 * getInstanceItem, which builds the per-instance views used by the tooltip methods.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.DropType;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.RegularEquipmentInfoGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.UnidentifiedBox;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomAnalyzer;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.LoreDataItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.PotentialItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.SmartUpdateItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.analysis.Analyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.EquipmentAnalyser;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public abstract class RegularEquipment extends EquipmentItem implements ItemInfoGui.InfoFactory<RegularEquipment>,
        SmartUpdateItem, ProtectItem, PotentialItem, LoreDataItem, InstanceItem.Creator {
    /**
     * Keyed by internal name and holding every loaded or newly parsed equipment.
     */
    private static final Map<String, RegularEquipment> REGISTRY = Maps.newHashMap();
    /**
     * Holds only entries whose display name differs from their name, so a display-name lookup
     * checks here first and then falls back to REGISTRY.
     */
    private static final Map<String, RegularEquipment> DISPLAY_REGISTRY = Maps.newHashMap();
    /**
     * Filled only by reloadRegistry, so updateFromItem finds no factory before the first reload;
     * lookups use the lowercased category string.
     */
    private static final Map<String, Factory> FACTORIES = Maps.newHashMap();
    /**
     * Group 1 captures the item name after a formatting code and "Unidentified ", limited to
     * letters, digits, hyphens, spaces and apostrophes.
     */
    private static final Pattern REVEAL_PATTERN = Pattern.compile("§.Unidentified ([0-9a-zA-Z\\- ']+)");
    /**
     * Group 1 is the total slot count, so "§7[0/3] Powder Slots" gives 3; the trailing "s" is
     * optional to accept a single slot.
     */
    private static final Pattern SOCKET_PATTERN = Pattern.compile(".*§7\\[0/(\\d+)] Powder Slots?");
    /**
     * Reluctant group 1 takes the text between the italic-plus-color prefix and the first
     * following reset code, dropping one optional character just before the reset.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("§o§.(.+?)À?§r");
    /**
     * Groups: 1 color, 2 sign, 3 first number, 4 optional text ending in a color code, 5 optional
     * second number, 6 suffix, 7 attribute name. For "§7§a+12§7 Health", groups 4 and 5 are empty,
     * group 6 is "" and group 7 is "Health".
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile(".*§7(§a|§c)([+\\-])(\\d+)(.+§a|.+§c)?(-?\\d+)?(.*)§7 (.+)");
    private static final Pattern QUEST_REQ_PATTERN = Pattern.compile(".*§7 Quest Req: (.+)");
    /**
     * Set only by reloadRegistry; null until the first reload.
     */
    private static Version version;

    /**
     * Reads the name from the first tooltip line and returns null when it does not match. An
     * analyzing custom item with that display name wins; otherwise the registered equipment's own
     * analyser handles the tooltip.
     */
    public static final Analyser ANALYSER = (item, tooltip) -> {
        String s = tooltip.get(0);
        final Matcher matcher = NAME_PATTERN.matcher(s);
        if (matcher.find()) {
            final String name = matcher.group(1);
            // Check custom item
            final Collection<CustomItem> items = CustomItem.Library.getByDisplayName(name);
            if (items != null) {
                for (CustomItem custom : items) {
                    if (custom instanceof RegularEquipment &&
                            custom instanceof CustomAnalyzer &&
                            ((CustomAnalyzer) custom).isAnalyzing()) {
                        return ((RegularEquipment) custom).analyser.analysis(item, tooltip);
                    }
                }
            }
            RegularEquipment equipment = getEquipmentByDisplayName(name);
            if (equipment != null) {
                return equipment.analyser.analysis(item, tooltip);
            }
        }
        return null;
    };

    /**
     * Each equipment gets its own EquipmentAnalyser bound to itself, and ANALYSER delegates to it.
     */
    private final Analyser analyser;
    
    /**
     * Stays null when the data has no restriction or when the equipment was parsed from a tooltip.
     */
    protected Restriction restriction = null;
    protected DropType dropType = DropType.getDefaultDrop();
    /**
     * Skill point requirements. The constructors store only non-zero values, but updateData also
     * stores zeros.
     */
    protected Map<SkillPoint, Integer> skills = Maps.newHashMap();
    /**
     * Holds only attributes with a non-zero base; getRange substitutes ZERO_BASE for absent ones.
     */
    protected Map<Attribute, BaseRange> attributes = Maps.newHashMap();
    /**
     * Both constructors set this to an array, possibly empty, so loops over it need no null check.
     */
    protected String[] majors;
    protected int level;
    /**
     * Neither constructor sets this; while it is null, getRequirementTooltip omits the class line.
     */
    protected CharacterClass characterClass = null;

    protected String name;
    protected String displayName;
    protected String quest = null;
    protected String lore = null;
    protected Type type;
    protected Tier tier = null;
    protected int powderSlots;
    /**
     * Set only by the JSON constructor, so equipment parsed from a tooltip is always unidentified.
     */
    private boolean identified;

    public RegularEquipment(ItemStack stack, String name, Type type, List<String> tooltip) throws InvalidItemException {
        // Find the tier line, searching from the bottom of the tooltip
        Collection<Tier> tiers = Tier.getTiers();
        Tier t;
        int lastIndex = -1;
        // Scans upward and stops at index 1, so the lowest matching line wins; the labeled break
        // also stops at the first tier in getTiers order whose suffix matches.
        search:for (int i = tooltip.size() - 1; i >= 1; i --) {
            String s = tooltip.get(i);

            for(Tier value : tiers) {
                t = value;
                if (s.endsWith(t.getSuffixName())) {
                    tier = t;
                    lastIndex = i;
                    break search;
                }
            }
        }
        if(tier == null) {
            throw new InvalidItemException();
        }
        analyser = new EquipmentAnalyser(this);
        this.type = type;
        this.name = name;
        this.displayName = name;
        this.majors = new String[0];
        this.texture = stack.func_77946_l();
        // Reads only the line right above the tier line; if it has no slot text, powderSlots is 0.
        Matcher socketMatcher = SOCKET_PATTERN.matcher(tooltip.get(lastIndex - 1));
        powderSlots = socketMatcher.find() ? Integer.parseInt(socketMatcher.group(1)) : 0;

        // Starts two lines above the tier line, skipping the tier and slot lines already consumed.
        for(int j = lastIndex - 2; j >= 1; j --) {
            String s = tooltip.get(j);
            Matcher rangeMatcher = RANGE_PATTERN.matcher(s);
            // A line that matches as a range is never tested against the level, quest or
            // requirement patterns.
            if (rangeMatcher.find()) {
                // read attr
                String suffix = rangeMatcher.group(6);
                String attrName = rangeMatcher.group(7);
                Attribute attribute = Attribute.getAttribute(attrName, suffix);
                if (attribute != null) {
                    // The sign is joined to the digits before parsing, so "-" and "4" give -4.
                    String left = rangeMatcher.group(2) + rangeMatcher.group(3);
                    String right = rangeMatcher.group(5);
                    int min = Integer.parseInt(left);
                    // A single value has no second number, so min equals max; "+12" gives min =
                    // max = 12.
                    int max = right == null ? min : Integer.parseInt(right);
                    int value = BaseRange.getBaseByRange(attribute.isFixed(), min, max);
                    // Zero bases are dropped to keep the map limited to non-zero attributes.
                    if(value != 0) {
                        BaseRange range = new BaseRange(value, attribute.isFixed(), attribute.isInverted());
                        this.attributes.put(attribute, range);
                    }
                }
            }else {
                Matcher lvMat = LV_PATTERN.matcher(s);
                if (lvMat.find()) {
                    this.level = Integer.parseInt(lvMat.group(1));
                }else {
                    Matcher questMat = QUEST_REQ_PATTERN.matcher(s);
                    if (questMat.find()) {
                        quest = questMat.group(1);
                    }else {
                        Matcher reqMat = REQ_PATTERN.matcher(s);
                        if (reqMat.find()) {
                            String skillName = reqMat.group(1);
                            SkillPoint skill = SkillPoint.getSkillPointByDisplayName(skillName);
                            if (skill != null) {
                                int lv = Integer.parseInt(reqMat.group(2));
                                this.skills.put(skill, lv);
                            }
                        }
                        
                    }
                }
            }
        }
    }

    /**
     * "name" and "tier" are read without a has check, so every entry must contain both; missing
     * level and sockets default to 0, and a missing displayName falls back to name.
     */
    public RegularEquipment(JsonObject data) {
        analyser = new EquipmentAnalyser(this);
        name = data.get("name").getAsString();
        displayName = data.has("displayName") ? data.get("displayName").getAsString() : name;
        level = data.has("level") ? data.get("level").getAsInt() : 0;
        if(data.has("quest") && !data.get("quest").isJsonNull()) {
            quest = data.get("quest").getAsString();
        }
        powderSlots = data.has("sockets") ? data.get("sockets").getAsInt() : 0;
        // Must be set before the attribute loop below, which reads isIdentified to decide whether
        // each range is fixed.
        identified = data.has("identified") && data.get("identified").getAsBoolean();
        tier = Tier.getTierByName(data.get("tier").getAsString());
        if (data.has("addedLore") && !data.get("addedLore").isJsonNull()){
            lore = data.get("addedLore").getAsString();
        }
        if (data.has("restrictions") && !data.get("restrictions").isJsonNull()) {
            restriction = Restriction.getRestrictionByName(data.get("restrictions").getAsString());
        }

        if (data.has("dropType")) {
            dropType = DropType.getDropTypeByName(data.get("dropType").getAsString());
        }

        if (data.has("majorIds")) {
            JsonArray arr = data.get("majorIds").getAsJsonArray();
            majors = new String[arr.size()];
            for (int i = 0; i < arr.size();i ++) {
                majors[i] = arr.get(i).getAsString();
            }
        }else {
            majors = new String[0];
        }
        for (Attribute attribute : Attribute.getAttributes()) {
            String key = attribute.getName();
            // Each attribute is looked up by its getName key; absent keys count as 0 and are
            // skipped.
            int value = data.has(key) ? data.get(key).getAsInt() : 0;
            if (value != 0) {
                // On an identified item every attribute is fixed, whatever the attribute's own
                // setting.
                BaseRange range = new BaseRange(value, attribute.isFixed() || isIdentified(), attribute.isInverted());
                attributes.put(attribute, range);
            }
        }
        // Skill requirements sit as top-level keys named after each skill point, and zeros are not
        // stored.
        for (String name : SkillPoint.getSkillPointNames()) {
            int value = data.has(name) ? data.get(name).getAsInt() : 0;
            if (value != 0) {
                skills.put(SkillPoint.getSkillPointByName(name), value);
            }
        }
    }
    
    /**
     * Each extra count multiplies the cost by 5. With base price P, count 0 gives P, count 1 gives
     * 5P and count 2 gives 25P; a count of 0 or less gives the base price.
     */
    public int getIdentifyCost(int count) {
        // Items that cannot be identified cost nothing at any count.
        if(!canIdentify())
            return 0;
        if (count <= 0) {
            return getTier().getIdentifyPrice(getLevel());
        }else {
            return 5 * getIdentifyCost(count - 1);
        }
    }
    
    /**
     * Needs a tier that allows identifying, an unidentified item and at least one attribute to
     * roll.
     */
    public boolean canIdentify() {
        return getTier().canIdentify()
                && !isIdentified()
                && !attributes.isEmpty();
    }

    public boolean isIdentified() {
        return identified;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getPowderSlots() {
        return powderSlots;
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        // Sorts a copy of the keys, so the attribute map itself is untouched.
        List<Attribute> keys = Lists.newArrayList(attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }

    @Override
    public BaseRange getRange(Attribute attribute) {
        return attributes.getOrDefault(attribute, BaseRange.ZERO_BASE);
    }

    @Override
    public String[] getMajorIDs() {
        // Returns a copy, so callers cannot change this item's major IDs through the result.
        String[] x = new String[majors.length];
        System.arraycopy(majors,0,x,0,majors.length);
        return x;
    }

    public String getLore() {
        return lore;
    }

    @Override
    public String getQuestReq() {
        return quest;
    }

    @Override
    public boolean canProtect() {
        // Only NORMAL and LOOTCHEST drop types can be protected.
        String dropTypeName = getDropType().getName();
        return dropTypeName.equals("NORMAL") || dropTypeName.equals("LOOTCHEST");
    }

    @Override
    public boolean isProtectedItem() {
        // The flag comes from the library's config entry for this item's name, not from the item
        // itself.
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    @Override
    public Restriction getRestriction() {
        return restriction;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<Attribute, BaseRange> getAttributes() {
        // Returns the live map, so changes made by callers change this equipment.
        return attributes;
    }

    @Override
    public int getRequirement(SkillPoint skill) {
        return skills.getOrDefault(skill, 0);
    }

    @Override
    public Tier getTier() {
        return tier;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean isPointConcrete() {
        // Every tier except "Normal" counts as having concrete point values.
        return !getTier().getName().equals("Normal");
    }

    @Override
    public ItemInfoGui<RegularEquipment> createGui(GuiScreen parent) {
        return new RegularEquipmentInfoGui(parent, this);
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
    public String getPotentialText() {
        // Produces "§a[cost ²] " plus the tier prefix, underlined when starred, plus the display
        // name plus "§6 (Lv. N)", with the cost for a single identification.
        String lv = "§6 (Lv. " + getLevel() + ")";
        String cost = "§a[" + Utils.formatNumbers(getIdentifyCost(0)) + " ²] ";
        String prefix = getTier().getPrefix();
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        if (StarOption.KEY.isStared(data)) {
            prefix += ChatFormatting.UNDERLINE;
        }
        return cost + prefix + getDisplayName() + lv;
    }

    @Override
    public List<String> getRevealTooltip() {
        // Copies the tooltip and replaces only its first line with the tier-colored, possibly
        // underlined, display name.
        List<String> info = Lists.newArrayList(getTooltip());
        String prefix = getTier().getPrefix();
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        if (StarOption.KEY.isStared(data)) {
            prefix += ChatFormatting.UNDERLINE;
        }
        info.set(0, prefix + getDisplayName());
        return info;
    }

    @Override
    public int compareTo(PotentialItem o) {
        // Orders by level, then display name. The argument is cast, so it must be a
        // RegularEquipment or a ClassCastException follows.
        return Comparator.comparing(RegularEquipment::getLevel)
                .thenComparing(RegularEquipment::getDisplayName)
                .compare(this, (RegularEquipment) o);
    }

    @Override
    public Tuple<String, List<String>> readInstanceData(JsonObject data) {
        // Uses the same custom-item precedence as ANALYSER, so an analyzing custom item renders
        // the instance data in place of this equipment.
        final Collection<CustomItem> items = CustomItem.Library.getByDisplayName(getDisplayName());
        if (items != null) {
            for (CustomItem custom : items) {
                if (custom instanceof RegularEquipment &&
                        custom instanceof CustomAnalyzer &&
                        ((CustomAnalyzer) custom).isAnalyzing()) {
                    return ((RegularEquipment) custom).handleInstanceData(data);
                }
            }
        }
        return handleInstanceData(data);
    }

    private Tuple<String, List<String>> handleInstanceData(JsonObject data) {
        // With no instance data, an identifiable item is shown as an unidentified preview. Testers
        // get the tooltip of an instance built from empty JSON; everyone else gets the box tooltip
        // followed by its potential lines, titled by their first line.
        if (data == null && canIdentify()) {
            if(WynnInvManagerMod.getSettings().isTester()) {
                String first = getTier().getPrefix() + "Unidentified " + getFormattedDisplayName();
                List<String> second = getInstanceItem(new JsonObject()).getTooltip();
                return new Tuple<>(first, second);
            }else {
                UnidentifiedBox box = new UnidentifiedBox(this);
                List<String> list = box.getTooltip();
                list.addAll(box.getPotentialTooltip());
                return new Tuple<>(list.get(0), list);
            }
        }
        // Reached with real data, or with null data when the item cannot be identified; the
        // subclass's getInstanceItem receives it as is.
        String first = getFormattedDisplayName();
        List<String> second = getInstanceItem(data).getBaseTooltip();
        return new Tuple<>(first, second);
    }

    /**
     * A roll count is appended only above 1. Roll 2 gives " [2]" and a price of 25 times the base;
     * the price shows red above MAX_ROLL_COST, otherwise green.
     */
    public String getTypeTooltip(int roll) {
        String end = getTier().getPrefix() + getTier().getDisplayName() + " " + getType().getDisplayName();
        if(roll > 1) {
            end += " [" + roll + "]";
        }
        int price = getIdentifyCost(roll);
        if(price > 0) {
            String priceString = " [" + Utils.formatNumbers(price) + " ²]";
            end += (price > MAX_ROLL_COST ? ChatFormatting.RED : ChatFormatting.GREEN) + priceString;
        }
        return end;
    }

    public List<String> getRequirementTooltip() {
        List<String> tooltip = new ArrayList<>();

        if(characterClass != null) {
            tooltip.add(ChatFormatting.GRAY + "Class Req: " + characterClass.getDisplayName());
        }
        if(quest != null) {
            tooltip.add(ChatFormatting.GRAY + "Quest Req: " + quest);
        }
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        for(Map.Entry<SkillPoint, Integer> entry : skills.entrySet()) {
            int value = entry.getValue();
            // Zero requirements are skipped, as updateData stores them for every skill point.
            if(value != 0) {
                tooltip.add(ChatFormatting.GRAY + entry.getKey().getDisplayName() + " Min: " + value);
            }
        }
        return tooltip;
    }

    public List<String> getAttributeTooltip() {
        List<String> tooltip = Lists.newArrayList();
        Collection<Attribute> keys = getSortedAttributes();
        String last = null;
        //Attributes
        for(Attribute key : keys) {
            // Keys come from this map's own key set, so range is never null here.
            Range range = attributes.get(key);
            String s = key.formatting(range.getMinValue(), range.getMaxValue());
            // Attributes that format to null are left out entirely and do not count toward group
            // changes.
            if (s == null) {
                continue;
            }
            String name = key.getGroup().getName();
            // An empty line separates consecutive attributes of different groups; none is added
            // before the first.
            if (last != null && !last.equals(name)) {
                tooltip.add("");
            }
            last = name;
            tooltip.add(s);

        }
        //MajorIDs
        for(String major : majors) {
            MajorID majorID = MajorID.getMajorIDByName(major);
            String s = ChatFormatting.AQUA + "+" + majorID.getDisplayName();
            // A description is appended after a colon and the text is split into pieces of width
            // 145, each restarting with the dark aqua color; IDs without a description take a
            // single line.
            if (!majorID.getDescription().equals("")) {
                s += ": "+ ChatFormatting.DARK_AQUA + majorID.getDescription();
                List<String> descriptions = Utils.spilt(s, 145);
                for(String description : descriptions) {
                    tooltip.add(ChatFormatting.DARK_AQUA + description);
                }
            }else {
                tooltip.add(s);
            }
        }
        return tooltip;
    }

    @Override
    public abstract RegularEquipmentItem getInstanceItem(JsonObject data);

    @Override
    public RegularEquipmentItem getInstanceItem(InstanceItem.ItemMode mode) {
        JsonObject data = new JsonObject();
        data.addProperty("identification_rolls", 1);
        if (canIdentify()) {
            JsonArray identifications = new JsonArray();
            for (Map.Entry<Attribute, BaseRange> entry : attributes.entrySet()) {
                Attribute attribute = entry.getKey();
                int base = entry.getValue().getBaseValue();
                int percent = mode.getRoll(attribute, base);
                if (percent != 0) {
                    JsonObject id = new JsonObject();
                    id.addProperty("type", attribute.getInternalName());
                    id.addProperty("percent", percent);
                    identifications.add(id);
                }
            }
            data.add("identifications", identifications);
        }
        RegularEquipmentItem item = getInstanceItem(data);
        // Identified items always use BASE mode, since their values do not roll.
        item.setMode(isIdentified() ? InstanceItem.ItemMode.BASE : mode);
        return item;
    }

    /**
     * Clears the cached hover tooltip so it is rebuilt from the new values. Missing level or
     * sockets keep the current value, a missing or null quest clears it, and "tier" must be
     * present.
     */
    public void updateData(JsonObject data) {
        hoverTooltip = null;
        level = data.has("level") ? data.get("level").getAsInt() : level;
        if (data.has("quest") && !data.get("quest").isJsonNull()) {
            quest = data.get("quest").getAsString();
        }else {
            quest = null;
        }
        powderSlots = data.has("sockets") ? data.get("sockets").getAsInt() : powderSlots;
        tier = Tier.getTierByName(data.get("tier").getAsString());

        for (Attribute attribute : Attribute.getAttributes()) {
            String key = attribute.getName();
            int value = data.has(key) ? data.get(key).getAsInt() : 0;
            // Only attributes whose base changed are replaced, so unchanged ones keep their
            // existing BaseRange objects.
            BaseRange oldRange = attributes.get(attribute);
            int base = oldRange == null ? 0 : oldRange.getBaseValue();
            // Only attributes whose base changed are replaced. An attribute that drops to 0 is
            // removed from the map.
            if (base != value) {
                if (value == 0) {
                    attributes.remove(attribute);
                } else {
                    BaseRange range = new BaseRange(value, identified || attribute.isFixed(), attribute.isInverted());
                    attributes.put(attribute, range);
                }
            }
        }
        for (String name : SkillPoint.getSkillPointNames()) {
            int value = data.has(name) ? data.get(name).getAsInt() : 0;
            // Every skill point is written, zeros included, unlike the constructors.
            skills.put(SkillPoint.getSkillPointByName(name), value);
        }
    }

    @Override
    public JsonObject getData() {
        // Same fields as getUpdateData plus the name.
        JsonObject data = getUpdateData();
        data.addProperty("name", name);
        return data;
    }

    @Override
    public JsonObject getUpdateData() {
        JsonObject data = new JsonObject();
        // Writes quest as JSON null when absent, so updateData reads it back as cleared.
        data.add("quest", quest == null ? JsonNull.INSTANCE : new JsonPrimitive(quest));
        data.addProperty("tier", tier.getName());
        data.addProperty("category", type.getCategory().toLowerCase());
        data.addProperty("level", getLevel());
        data.addProperty("sockets", powderSlots);
        data.addProperty("sockets", powderSlots);
        // Writes every skill point and every attribute, zeros included, so two snapshots compare
        // equal only when all these values match.
        for (String name : SkillPoint.getSkillPointNames()) {
            int value = skills.getOrDefault(SkillPoint.getSkillPointByName(name), 0);
            data.addProperty(name, value);
        }
        for (Attribute attribute : Attribute.getAttributes()) {
            BaseRange range = getRange(attribute);
            int value = range == null ? 0 : range.getBaseValue();
            data.addProperty(attribute.getName(), value);
        }
        return data;
    }

    public DropType getDropType() {
        return dropType;
    }

    /**
     * Returns null when the stack's name is not an unidentified item, the item was already updated
     * this session, nothing changed, or the parse gave no equipment. Otherwise returns the updated
     * or newly registered equipment, marked as updated in the library.
     */
    public static RegularEquipment updateFromItem(ItemStack stack) {
        String displayName = stack.func_82833_r();
        Matcher matcher = REVEAL_PATTERN.matcher(displayName);
        if (matcher.find()) {
            String name = matcher.group(1);
            if (name != null) {
                // Each name is processed at most once through the library's updated set.
                if (WynnInvManagerMod.getLibrary().hasUpdatedItem(name)) { // Skip items already updated
                    return null;
                }
                RegularEquipment equipment = getEquipmentByDisplayName(name);
                if (equipment != null) {
                    Type type = equipment.getType();
                    Factory factory = FACTORIES.get(type.getCategory().toLowerCase());
                    if (factory != null) {
                        List<String> tooltip = Utils.getTooltip(stack);
                        RegularEquipment create = factory.create(stack, name, type, tooltip);
                        if (create != null) {
                            JsonObject data = create.getUpdateData();
                            JsonObject current = equipment.getUpdateData();
                            // The fresh parse is compared with the stored values through the same
                            // snapshot format; when they are equal nothing is written, and the
                            // item is not marked updated.
                            if (current.equals(data))
                                return null;
                            equipment.updateData(data);
                            WynnInvManagerMod.getLibrary().addUpdatedItem(equipment);
                            return equipment;
                        }
                    }
                }else {
                    // For an unknown name, the type comes from the stack itself since there is no
                    // registered entry to take it from.
                    Type type = getTypeByItem(stack);
                    if (type != null) {
                        Factory factory = FACTORIES.get(type.getCategory().toLowerCase());
                        if (factory != null) {
                            List<String> tooltip = Utils.getTooltip(stack);
                            RegularEquipment create = factory.create(stack, name, type, tooltip);
                            if (create == null) {
                                return null;
                            }
                            // Added to REGISTRY only; a tooltip-parsed item has displayName equal
                            // to name, so DISPLAY_REGISTRY would not hold it anyway.
                            REGISTRY.put(create.name, create);
                            WynnInvManagerMod.getLibrary().addUpdatedItem(create);
                            return create;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static Collection<RegularEquipment> getLibrary() {
        return REGISTRY.values();
    }

    public static RegularEquipment getEquipmentByName(String name) {
        return REGISTRY.get(name);
    }

    public static RegularEquipment getEquipmentByDisplayName(String name) {
        // An entry registered under a differing display name wins over one whose internal name
        // equals the lookup string.
        final RegularEquipment equipment = DISPLAY_REGISTRY.get(name);
        return equipment == null ? REGISTRY.get(name) : equipment;
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * Rebuilds the factories, then replaces both registries with the array's contents. Entries
     * without a category, with an unknown category, or whose factory returns null are skipped, and
     * a later entry with the same name overwrites an earlier one.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Equipment Data Version: " + version.get());
        RegularEquipment.version = version;
        FACTORIES.clear();
        FACTORIES.put(RegularWeapon.FACTORY.getCategory(), RegularWeapon.FACTORY);
        FACTORIES.put(RegularArmor.FACTORY.getCategory(), RegularArmor.FACTORY);
        FACTORIES.put(RegularAccessory.FACTORY.getCategory(), RegularAccessory.FACTORY);

        REGISTRY.clear();
        DISPLAY_REGISTRY.clear();
        for(int i = 0;i < array.size();i ++) {
            JsonObject data = array.get(i).getAsJsonObject();
            if (data.has("category")) {
                Factory factory = FACTORIES.get(data.get("category").getAsString().toLowerCase());
                if (factory != null) {
                    RegularEquipment equipment = factory.load(data);
                    if(equipment != null) {
                        REGISTRY.put(equipment.name, equipment);
                        if (!equipment.name.equals(equipment.displayName)) {
                            DISPLAY_REGISTRY.put(equipment.displayName, equipment);
                        }
                    }
                }
            }
        }
    }

    /**
     * One implementation per category: load builds equipment from a data entry, create from a
     * stack's name, type and tooltip, and getCategory gives the FACTORIES key.
     */
    public interface Factory {
        String getCategory();

        RegularEquipment load(JsonObject data);

        RegularEquipment create(ItemStack stack, String name, Type type, List<String> tooltip);
    }
}
