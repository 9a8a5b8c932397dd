/*
 * Models a crafting ingredient and keeps the static registries that hold every known one.
 * Ingredients are built in two ways: from JSON data through reloadRegistry, or from a held item
 * through updateFromItem. The second way parses the item's name and tooltip lines with the
 * patterns below, and it records the result only when its serialized stats differ from the entry
 * already stored under that display name. The tier and position-modifier registries must be loaded
 * before any ingredient is built, because both constructors look up tiers and walk the modifier
 * registry. The remaining methods turn an ingredient back into tooltip lines, optionally scaled by
 * a crafting effectiveness percentage, and into JSON through getUpdateData and getData.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.IngredientInfoGui;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.SmartUpdateItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Position;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ArbitraryRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ComplexRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class Ingredient extends CraftingIngredient implements ItemInfoGui.InfoFactory<Ingredient>, SmartUpdateItem, MatcherItem, ProtectItem {
    /**
     * Group 1 captures the display name and group 2 the color code that updateFromItem maps to a
     * star count; the bracketed part must hold three star characters.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile(".*§7([0-9a-zA-Z\\- ']+)(§3|§5|§6|§7) \\[§.✫§?8?✫§?8?✫§.]");
    private static final Pattern LEVEL_PATTERN = Pattern.compile(".*§7 Crafting Lv\\. Min: (\\d+)");
    private static final Pattern SKILL_PATTERN = Pattern.compile(".* §f. §7(.+)");
    /**
     * Group 2 is an optional sign, group 3 the first number, group 5 an optional second number,
     * group 6 a suffix and group 7 the attribute name. With "-", "3" and a second number "1", the
     * constructor stores the range -3 to 1.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile(".*§o(§a|§c)([+\\-])?(\\d+)(.+§a|.+§c)?(-?\\d+)?(.*)§7 (.+)");
    /**
     * Here and in the patterns below, group 2 (sign) and group 3 (digits) are joined before
     * parsing, so "-" and "20" give -20.
     */
    private static final Pattern MODIFIER_PATTERN = Pattern.compile(".*(§a|§c)([+\\-])(\\d+)% §7Ingredient Effectiveness");
    private static final Pattern CHARGE_PATTERN = Pattern.compile(".*(§a|§c)([+\\-])(\\d+) Charge");
    private static final Pattern REQ_PATTERN = Pattern.compile(".*(§a|§c)([+\\-])(\\d+) (.+) Min\\.");
    private static final Pattern DURABILITY = Pattern.compile(".*(§a|§c)([+\\-])(\\d+) Durability.*");

    private static final Pattern DURATION = Pattern.compile(".*(§a|§c)([+\\-])(\\d+)s Duration");
    /**
     * Keyed by star count. updateFromItem asks for stars 0 to 3 and the JSON constructor for its
     * "tier" value; a key with no entry gives a null tier.
     */
    private static final Map<Integer, Tier> TIER_REGISTRY = Maps.newHashMap();
    /**
     * Insertion-ordered, so description matching in the tooltip constructor and the serialized
     * "ingredientPositionModifiers" object follow the order of the loaded array.
     */
    private static final Map<String, PositionModifier> MODIFIER_REGISTRY = Maps.newLinkedHashMap();
    /**
     * Keyed by getName; for ingredients parsed from a tooltip, the name is the display name.
     */
    private static final Map<String, Ingredient> REGISTRY = Maps.newHashMap();
    /**
     * Keyed by display name; updateFromItem uses it to find the entry that a freshly parsed
     * ingredient is compared against.
     */
    private static final Map<String, Ingredient> NAME_REGISTRY = Maps.newHashMap();
    /**
     * Maps a lookup string to the result of getIngredientByDisplayName; it is cleared whenever the
     * ingredient registry changes.
     */
    private static final Map<String, Ingredient> CACHE = new WeakHashMap<>();
    /**
     * Data version given to the last reloadRegistry call.
     */
    private static Version version = new Version("1.0");
    private final String name;
    private final String displayName;
    private final List<Profession> professions = Lists.newArrayList();
    /**
     * Position modifier mapped to its effectiveness percent, in insertion order so tooltips list
     * modifiers as they were read.
     */
    private final Map<PositionModifier, Integer> modifiers = Maps.newLinkedHashMap();
    /**
     * Attribute mapped to its value range; any entry here makes canModifyEffective true.
     */
    private final Map<Attribute, ArbitraryRange> attributes = Maps.newHashMap();
    /**
     * Skill point mapped to its requirement change; lookups give 0 for skill points with no entry.
     */
    private final Map<SkillPoint, Integer> skills = Maps.newHashMap();
    private final Tier tier;
    private final boolean untradable;
    /**
     * Zero means the level line has not been read yet. The tooltip constructor uses this to switch
     * from level to profession parsing, and it rejects an item that ends at zero.
     */
    private int level;
    private int durability = 0;
    private int duration = 0;
    private int charges = 0;

    /**
     * Parses the tooltip from its third line onward, so the first two lines are never examined.
     * Each line is tried against the patterns in a fixed order, and the first match consumes the
     * line, so an earlier pattern always wins over a later one.
     */
    private Ingredient(String name, ItemStack item, int stars, List<String> tooltip)
            throws InvalidItemException {
        this.name = name;
        this.texture = item.func_77946_l();
        this.texture.func_190920_e(1);
        this.displayName = name;
        this.tier = getTierByStar(stars);
        // A star count that the tier registry does not hold gives no tier, and the item is
        // rejected here.
        if (tier == null) {
            throw new InvalidItemException();
        }
        // A tooltip-built ingredient is untradable when its tooltip carries the "Untradable" line
        // that createTooltip also adds.
        this.untradable = tooltip.stream().anyMatch(line -> line.contains("Untradable"));

        int lastModifier = 0;
        for (int i = 2; i < tooltip.size(); i++) {
            String s = tooltip.get(i);
            // Until the level line is found, only that line is looked for. Profession lines are
            // recognized only after it; ones placed earlier fall through to the other patterns.
            if (level == 0) {
                Matcher lvMatcher = LEVEL_PATTERN.matcher(s);
                if (lvMatcher.find()) {
                    level = Integer.parseInt(lvMatcher.group(1));
                    continue;
                }
            } else {
                Matcher skillMatcher = SKILL_PATTERN.matcher(s);
                if (skillMatcher.find()) {
                    String crafting = skillMatcher.group(1);
                    Profession profession = Profession.getProfessionByName(crafting);
                    if (profession != null) {
                        professions.add(profession);
                        continue;
                    }
                }
            }
            // Durability and duration are both checked, so one line can set both; either match
            // ends this line.
            boolean flag = false;
            Matcher durabilityMatcher = DURABILITY.matcher(s);
            if (durabilityMatcher.find()) {
                String value = durabilityMatcher.group(2) + durabilityMatcher.group(3);
                durability = Integer.parseInt(value);
                flag = true;
            }
            Matcher durationMatcher = DURATION.matcher(s);
            if (durationMatcher.find()) {
                String value = durationMatcher.group(2) + durationMatcher.group(3);
                duration = Integer.parseInt(value);
                flag = true;
            }
            if (flag) {
                continue;
            }
            Matcher idMatcher = RANGE_PATTERN.matcher(s);
            boolean found = idMatcher.find();
            // A matching line is consumed even when no attribute exists for its name, so it is
            // never tried against the modifier, charge or requirement patterns.
            if (found) {
                String suffix = idMatcher.group(6);
                String attrName = idMatcher.group(7);
                Attribute attribute = Attribute.getAttribute(attrName, suffix);
                if (attribute != null) {
                    String preLeft = idMatcher.group(2);
                    String left = (preLeft == null ? "" : preLeft) + idMatcher.group(3);
                    String right = idMatcher.group(5);
                    int min = Integer.parseInt(left);
                    // A single number gives a range from that number to itself.
                    int max = right == null ? min : Integer.parseInt(right);
                    attributes.put(attribute, new ArbitraryRange(min, max, attribute.isInverted()));
                }
                continue;
            }
            // a position modifier's description follows its effectiveness line
            if (lastModifier != 0) {
                for (PositionModifier modifier : MODIFIER_REGISTRY.values()) {
                    if (s.contains(modifier.description)) {
                        modifiers.put(modifier, lastModifier);
                        break;
                    }
                }
                lastModifier = 0;
                continue;
            }
            Matcher modifierMatcher = MODIFIER_PATTERN.matcher(s);
            if (modifierMatcher.find()) {
                String value = modifierMatcher.group(2) + modifierMatcher.group(3);
                lastModifier = Integer.parseInt(value);
                continue;
            }
            Matcher chargeMatcher = CHARGE_PATTERN.matcher(s);
            if (chargeMatcher.find()) {
                String value = chargeMatcher.group(2) + chargeMatcher.group(3);
                charges = Integer.parseInt(value);
                continue;
            }
            Matcher reqMatcher = REQ_PATTERN.matcher(s);
            if (reqMatcher.find()) {
                SkillPoint skill = SkillPoint.getSkillPointByDisplayName(reqMatcher.group(4));
                // A requirement line whose skill display name is unknown is still consumed but
                // stores nothing.
                if (skill != null) {
                    String value = reqMatcher.group(2) + reqMatcher.group(3);
                    skills.put(skill, Integer.parseInt(value));
                }
                continue;
            }
        }
        // A tooltip without a level line is not accepted as an ingredient.
        if (level == 0) {
            throw new InvalidItemException();
        }
    }

    /**
     * Builds from ingredient JSON data. Absent optional keys leave fields at 0, empty or not
     * untradable, and zero skill and modifier values are not stored, which fits the zeros that
     * getUpdateData writes out.
     */
    public Ingredient(JsonObject data) {
        this.name = data.get("name").getAsString();
        this.displayName = data.has("displayName") ? data.get("displayName").getAsString() : this.name;
        this.level = data.get("level").getAsInt();
        // A tier number missing from TIER_REGISTRY leaves tier null.
        this.tier = TIER_REGISTRY.get(data.get("tier").getAsInt());
        this.untradable = data.has("untradeable") && data.get("untradeable").getAsBoolean();
        if (data.has("itemOnlyIDs")) {
            JsonObject itemOnly = data.get("itemOnlyIDs").getAsJsonObject();
            this.durability = itemOnly.has("durabilityModifier") ? itemOnly.get("durabilityModifier").getAsInt() : 0;
            // Only skill points that SkillPoint knows are read; other keys in this object are
            // ignored.
            for (SkillPoint point : SkillPoint.getSkillPoints()) {
                String name = point.getIngredientName();
                int value = itemOnly.has(name) ? itemOnly.get(name).getAsInt() : 0;
                if (value != 0) {
                    this.skills.put(point, value);
                }
            }
        }
        if (data.has("consumableOnlyIDs")) {
            JsonObject consumable = data.get("consumableOnlyIDs").getAsJsonObject();
            this.duration = consumable.has("duration") ? consumable.get("duration").getAsInt() : 0;
            this.charges = consumable.has("charges") ? consumable.get("charges").getAsInt() : 0;
        }
        if (data.has("skills")) {
            JsonArray skills = data.get("skills").getAsJsonArray();
            for (int i = 0; i < skills.size(); i++) {
                String skill = skills.get(i).getAsString();
                Profession profession = Profession.getProfessionByName(skill);
                if (profession != null) {
                    professions.add(profession);
                }
            }
        }
        if (data.has("ingredientPositionModifiers")) {
            JsonObject values = data.get("ingredientPositionModifiers").getAsJsonObject();
            // Keys are looked up by modifier name, so the modifier registry must be loaded first,
            // or no modifiers are read.
            for (PositionModifier modifier : MODIFIER_REGISTRY.values()) {
                String key = modifier.getName();
                int value = values.has(key) ? values.get(key).getAsInt() : 0;
                if (value != 0) {
                    modifiers.put(modifier, value);
                }
            }
        }
        if (data.has("identifications")) {
            JsonObject identifications = data.get("identifications").getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : identifications.entrySet()) {
                Attribute attribute = Attribute.getAttributeByInternalName(entry.getKey());
                if (attribute != null) {
                    JsonObject values = entry.getValue().getAsJsonObject();
                    int minimum = values.has("minimum") ? values.get("minimum").getAsInt() : 0;
                    int maximum = values.has("maximum") ? values.get("maximum").getAsInt() : 0;
                    // The bounds are put in order, so minimum 10 and maximum 4 become the range 4
                    // to 10; a missing bound counts as 0.
                    attributes.put(attribute, new ArbitraryRange(Math.min(minimum, maximum), Math.max(minimum, maximum),
                            attribute.isInverted()));
                } else {
                    System.out.println("Unknown ID Name: " + entry.getKey());
                }
            }
        }
        // A skin takes precedence over a sprite; with neither, no texture is set here.
        if (data.has("skin")) {
            String skin = data.get("skin").getAsString();
            this.texture = Utils.getSkullItem(skin);
        } else if (data.has("sprite")) {
            JsonObject sprite = data.get("sprite").getAsJsonObject();
            int id = sprite.get("id").getAsInt();
            int meta = sprite.has("damage") ? sprite.get("damage").getAsInt() : 0;
            // With the FIX_TEXTURE setting on, the id and damage pair is passed through
            // Utils.fixItemTexture before use.
            int[] values = WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.FIX_TEXTURE) ?
                    Utils.fixItemTexture(id, meta) : new int[]{id, meta};
            setTexture(values[0], values[1]);
        }
    }

    /**
     * Returns a new list of the attribute keys in the order that Attribute.sortAttributes gives.
     */
    @Override
    public Collection<Attribute> getSortedAttributes() {
        List<Attribute> keys = Lists.newArrayList(attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }

    /**
     * Adds each modifier's value to every position it covers, so overlapping modifiers sum: +10
     * and -5 on the same position give 5 there. Positions that no modifier covers are absent, not
     * 0.
     */
    @Override
    public Map<Position, Integer> getModifierMap() {
        Map<Position, Integer> modifierMap = new HashMap<>();
        for (Map.Entry<PositionModifier, Integer> entry : modifiers.entrySet()) {
            PositionModifier modifier = entry.getKey();
            for (Position position : modifier.getPositions()) {
                int value = modifierMap.getOrDefault(position, 0);
                modifierMap.put(position, entry.getValue() + value);
            }
        }
        return modifierMap;
    }

    /**
     * Scales each range by the effectiveness through ComplexRange and leaves out attributes whose
     * scaled range equals Range.ZERO, so an empty map means there is nothing to show.
     */
    @Override
    public Map<Attribute, ComplexRange> getModifiedRange(int effectiveness) {
        Map<Attribute, ComplexRange> attributeMap = Maps.newHashMap();
        for (Map.Entry<Attribute, ArbitraryRange> entry : attributes.entrySet()) {
            ArbitraryRange range = entry.getValue();
            if (range == null) {
                continue;
            }
            ComplexRange modified = new ComplexRange(range, effectiveness);
            if (modified.isEquals(Range.ZERO)) {
                continue;
            }
            attributeMap.put(entry.getKey(), modified);
        }
        return attributeMap;
    }

    /**
     * Same layout as createTooltip, but the second line carries the effectiveness label, and
     * attribute and skill lines are scaled. Each section is followed by a blank line only when it
     * has lines.
     */
    @Override
    public List<String> getModifiedTooltip(int effectiveness) {
        List<String> tooltip = Lists.newArrayList();
        tooltip.add(ChatFormatting.GRAY + getDisplayName() + getTier().getSuffix());
        tooltip.add(ChatFormatting.DARK_GRAY + "Crafting Ingredient " +
                getEffectiveLabel(effectiveness, canModifyEffective()));
        tooltip.add("");
        List<String> ids = getAttributeTooltip(effectiveness);
        if (!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        List<String> positionModifierTooltip = getPositionModifierTooltip();
        if (!positionModifierTooltip.isEmpty()) {
            tooltip.addAll(positionModifierTooltip);
            tooltip.add("");
        }
        List<String> stateModifierTooltip = getStateModifierTooltip(effectiveness);
        if (!stateModifierTooltip.isEmpty()) {
            tooltip.addAll(stateModifierTooltip);
            tooltip.add("");
        }
        tooltip.add(ChatFormatting.GRAY + "Crafting Lv. Min: " + getLevel());
        for (Profession profession : professions) {
            tooltip.add(ChatFormatting.DARK_GRAY + " - " + profession.getDisplayName());
        }
        if (isUntradable()) {
            tooltip.add(ChatFormatting.RED + "Untradable");
        }
        return tooltip;
    }

    public boolean isUntradable() {
        return untradable;
    }

    public List<Profession> getProfessions() {
        // Returns a copy, so callers cannot change the stored list.
        return Lists.newArrayList(professions);
    }

    public int getModifierValue(PositionModifier modifier) {
        return modifiers.getOrDefault(modifier, 0);
    }

    public Tier getTier() {
        return tier;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getDurability() {
        return durability;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCharges() {
        return charges;
    }

    @Override
    public int getSkillRequirement(SkillPoint point) {
        return skills.getOrDefault(point, 0);
    }

    /**
     * Scales by (effectiveness + 100) / 100 and rounds with Math.round. A requirement of 5 at +50
     * becomes 7.5 and then 8, at -100 it becomes 0, and -5 at +50 becomes -7.5 and then -7, since
     * Math.round rounds halves upward.
     */
    @Override
    public int getModifiedSkillRequirement(SkillPoint skill, int effectiveness) {
        double effective = (effectiveness + 100) / 100.0;
        return (int) Math.round(getSkillRequirement(skill) * effective);
    }

    @Override
    public String getFormattedDisplayName() {
        return ChatFormatting.GRAY + getDisplayName() + getTier().getSuffix();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Durability and duration share one line, joined by " or ", and charges get their own line.
     * Skill requirements use the scaled value with the colors flipped: a positive requirement is
     * red and a negative one green, while positive durability, duration and charges are green.
     */
    private List<String> getStateModifierTooltip(int effectiveness) {
        List<String> tooltip = new ArrayList<>();
        String s = "";
        if (durability != 0) {
            String s1 = durability > 0 ? ChatFormatting.GREEN + "+" :
                    ChatFormatting.RED + "";
            s1 += durability;
            s += s1 + " Durability";
        }
        if (duration != 0) {
            String s1 = duration > 0 ? ChatFormatting.GREEN + "+" :
                    ChatFormatting.RED + "";
            s1 += duration + "s Duration";
            if (!s.equals("")) {
                s += ChatFormatting.GRAY + " or ";
            }
            s += s1;
        }
        if (!s.equals("")) {
            tooltip.add(s);
        }
        if (charges != 0) {
            String s1 = charges > 0 ? ChatFormatting.GREEN + "+" :
                    ChatFormatting.RED + "";
            s1 += charges;
            tooltip.add(s1 + " Charges");
        }
        for (SkillPoint point : SkillPoint.getSkillPoints()) {
            int value = getModifiedSkillRequirement(point, effectiveness);
            if (value == 0) {
                continue;
            }
            String s1 = value > 0 ? ChatFormatting.RED + "+" : ChatFormatting.GREEN + "";
            s1 += value;
            tooltip.add(s1 + " " + point.getDisplayName() + " Min.");
        }
        return tooltip;
    }

    /**
     * Emits two lines for each non-zero modifier, the percentage line and then the description,
     * which is the pairing the tooltip constructor reads back.
     */
    private List<String> getPositionModifierTooltip() {
        List<String> tooltip = new ArrayList<>();
        for (Map.Entry<PositionModifier, Integer> entry : modifiers.entrySet()) {
            int value = entry.getValue();
            if (value == 0) {
                continue;
            }
            String num = value > 0 ? ChatFormatting.GREEN + "+" :
                    ChatFormatting.RED + "";
            num += value + "% ";
            tooltip.add(num + ChatFormatting.GRAY + "Ingredient Effectiveness");
            tooltip.add(entry.getKey().getDescription());
        }
        return tooltip;
    }

    /**
     * Scales and sorts the attributes and skips any whose formatting gives null. A blank line is
     * inserted each time the group name differs from that of the previously shown attribute.
     */
    private List<String> getAttributeTooltip(int effectiveness) {
        List<String> tooltip = Lists.newArrayList();
        Map<Attribute, ComplexRange> map = getModifiedRange(effectiveness);
        List<Attribute> keys = Lists.newArrayList(map.keySet());
        Attribute.sortAttributes(keys);
        String last = null;
        for (Attribute key : keys) {
            Range range = map.get(key);
            if (range == null) {
                continue;
            }
            String s = key.formatting(range.getMinValue(), range.getMaxValue());
            if (s == null) {
                continue;
            }
            String name = key.getGroup().getName();
            if (last != null && !last.equals(name)) {
                tooltip.add("");
            }
            last = name;
            tooltip.add(s);
        }
        return tooltip;
    }

    /**
     * Unscaled tooltip: effectiveness 0 for attributes and skills, and no effectiveness label on
     * the second line.
     */
    @Override
    public List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList();
        tooltip.add(ChatFormatting.GRAY + getDisplayName() + getTier().getSuffix());
        tooltip.add(ChatFormatting.DARK_GRAY + "Crafting Ingredient");
        tooltip.add("");
        List<String> ids = getAttributeTooltip(0);
        if (!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        List<String> positionModifierTooltip = getPositionModifierTooltip();
        if (!positionModifierTooltip.isEmpty()) {
            tooltip.addAll(positionModifierTooltip);
            tooltip.add("");
        }
        List<String> stateModifierTooltip = getStateModifierTooltip(0);
        if (!stateModifierTooltip.isEmpty()) {
            tooltip.addAll(stateModifierTooltip);
            tooltip.add("");
        }
        tooltip.add(ChatFormatting.GRAY + "Crafting Lv. Min: " + getLevel());
        for (Profession profession : professions) {
            tooltip.add(ChatFormatting.DARK_GRAY + " - " + profession.getDisplayName());
        }
        if (isUntradable()) {
            tooltip.add(ChatFormatting.RED + "Untradable");
        }
        return tooltip;
    }

    /**
     * Returns the color code of the tier matcher's "color" option, or 0 when the settings hold no
     * matcher for the tier.
     */
    @Override
    public int getRarityColor() {
        MatchTree matcher = getMatcher();
        if (matcher != null) {
            ColorOption option = (ColorOption) matcher.getOption("color");
            return option.getColorCode();
        }
        return 0;
    }

    /**
     * Looks up the matcher named by this ingredient's tier in the current settings.
     */
    @Override
    public MatchTree getMatcher() {
        return WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
    }

    /**
     * True only when something here scales with effectiveness: any attribute range, or a non-zero
     * skill requirement. Durability, duration, charges and position modifiers do not count.
     */
    @Override
    public boolean canModifyEffective() {
        return !attributes.isEmpty() ||
                SkillPoint.getSkillPoints().stream().anyMatch(x -> getSkillRequirement(x) != 0);
    }

    /**
     * Copies into a new map on each call.
     */
    @Override
    public Map<Attribute, Range> getAttributes() {
        return Maps.newHashMap(attributes);
    }

    /**
     * An attribute this ingredient lacks gives ARBITRARY_ZERO rather than null.
     */
    @Override
    public ArbitraryRange getRange(Attribute attribute) {
        return attributes.getOrDefault(attribute, ArbitraryRange.ARBITRARY_ZERO);
    }

    /**
     * Returns the first registered ingredient whose formatted display name, including colors and
     * tier suffix, occurs inside the given text. Iteration follows HashMap order, so when several
     * names occur in the text, which one wins is not fixed.
     */
    public static Ingredient getIngredientByDisplayName(String name) {
        // The weakly held cache keeps misses too: a null result is stored and returned for the
        // same text until the key is collected or the registry changes.
        if (CACHE.containsKey(name)) {
            return CACHE.get(name);
        }
        Ingredient ingredient = null;
        for (Ingredient instance : REGISTRY.values()) {
            String s = instance.getFormattedDisplayName();
            if (name.contains(s)) {
                ingredient = instance;
                break;
            }
        }
        CACHE.put(name, ingredient);
        return ingredient;
    }

    public static Ingredient getIngredientByName(String name) {
        return REGISTRY.get(name);
    }

    public static List<Ingredient> getLibrary() {
        return Lists.newArrayList(REGISTRY.values());
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * Replaces every ingredient with those built from the array. Tiers and position modifiers must
     * be reloaded first, since each constructor reads both registries.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Ingredient Data Version: " + version.get());
        Ingredient.version = version;
        REGISTRY.clear();
        NAME_REGISTRY.clear();
        CACHE.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Ingredient ingredient = new Ingredient(data);
            addIngredient(ingredient);
        }
    }

    /**
     * A new entry with the same name or display name replaces the old one. The cache is cleared
     * because the hits and misses it stores may no longer hold.
     */
    private static void addIngredient(Ingredient ingredient) {
        REGISTRY.put(ingredient.getName(), ingredient);
        NAME_REGISTRY.put(ingredient.getDisplayName(), ingredient);
        CACHE.clear();
    }

    /**
     * Tiers are keyed by star count, so when two entries share a count, the later one stays.
     */
    public static void reloadTierRegistry(JsonArray array) {
        TIER_REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Tier tier = new Tier(data);
            TIER_REGISTRY.put(tier.getStars(), tier);
        }
    }

    /**
     * Returns null for a star count with no tier.
     */
    public static Tier getTierByStar(int star) {
        return TIER_REGISTRY.get(star);
    }

    /**
     * Returns the registry's live values view, which changes on the next reload.
     */
    public static Collection<Tier> getTiers() {
        return TIER_REGISTRY.values();
    }

    /**
     * Replaces the modifiers and keeps the array's order in the linked map.
     */
    public static void reloadPositionModifierRegistry(JsonArray array) {
        MODIFIER_REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            PositionModifier modifier = new PositionModifier(data);
            MODIFIER_REGISTRY.put(modifier.getName(), modifier);
        }
    }

    public static Collection<PositionModifier> getModifiers() {
        return MODIFIER_REGISTRY.values();
    }

    @Override
    public ItemInfoGui<Ingredient> createGui(GuiScreen parent) {
        return IngredientInfoGui.of(parent, this);
    }

    @Override
    public String getFactoryName() {
        return getFormattedDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    /**
     * Returns the new ingredient only when it was added. It returns null when the name does not
     * match, the color code is not one of the four handled, the tooltip is rejected, or the parsed
     * data equals that of the entry with the same display name.
     */
    public static Ingredient updateFromItem(ItemStack stack) {
        List<String> tooltip = Utils.getTooltip(stack);
        Matcher nameMatcher = NAME_PATTERN.matcher(stack.func_82833_r());
        if (!nameMatcher.find()) {
            return null;
        }
        String prefix = nameMatcher.group(2);
        int tier;
        // The color code chooses the star count passed to the constructor, which rejects the item
        // if TIER_REGISTRY has no tier for that count.
        switch (prefix) {
            case "§3": tier = 3; break;
            case "§5": tier = 2; break;
            case "§6": tier = 1; break;
            case "§7": tier = 0; break;
            default: return null;
        }
        String displayName = nameMatcher.group(1);
        try {
            Ingredient ingredient = new Ingredient(displayName, stack, tier, tooltip);
            Ingredient old = NAME_REGISTRY.get(displayName);
            if (old != null) {
                // The comparison uses getUpdateData, which holds no name or texture, so an item
                // whose stats equal the stored entry is not recorded again.
                JsonObject oldData = old.getUpdateData();
                JsonObject newData = ingredient.getUpdateData();
                if (oldData.equals(newData)) {
                    return null;
                }
            }
            // The new ingredient is handed to the library before it replaces the registry entries.
            WynnInvManagerMod.getLibrary().addUpdatedItem(ingredient);
            addIngredient(ingredient);
            return ingredient;
        } catch (InvalidItemException ignored) {
            System.out.println("Error");
        }
        return null;
    }

    /**
     * Adds the name and a sprite to the update data. The material ID is read as two integers
     * joined by a colon, so "5:2" gives id 5 and damage 2.
     */
    @Override
    public JsonObject getData() {
        JsonObject data = getUpdateData();
        data.addProperty("name", name);
        String id = Utils.getItemMaterialID(getIcon());
        JsonObject sprite = new JsonObject();
        String[] values = id.split(":");
        sprite.addProperty("id", Integer.parseInt(values[0]));
        sprite.addProperty("damage", Integer.parseInt(values[1]));
        data.add("sprite", sprite);
        // For this one material ID, a skull skin is also stored when one can be read, and the JSON
        // constructor then prefers it over the sprite.
        if (id.equals("397:3")) {
            String skin = Utils.getSkullSkin(texture);
            if (skin != null) {
                data.addProperty("skin", skin);
            }
        }
        return data;
    }

    /**
     * Holds the stats only, without name or texture, so updateFromItem can compare two ingredients
     * by them. Every skill point and every registered modifier is written even when 0, and
     * "untradeable" appears only when true; the JSON constructor reads these back as the same
     * values.
     */
    @Override
    public JsonObject getUpdateData() {
        JsonObject data = new JsonObject();
        data.addProperty("tier", tier.stars);
        data.addProperty("level", level);
        JsonArray array = new JsonArray();
        for (Profession profession : professions) {
            array.add(new JsonPrimitive(profession.getName()));
        }
        data.add("skills", array);
        JsonObject identifications = new JsonObject();
        for (Map.Entry<Attribute, ArbitraryRange> entry : attributes.entrySet()) {
            int minimum = entry.getValue().getMinValue();
            int maximum = entry.getValue().getMaxValue();
            JsonObject id = new JsonObject();
            id.addProperty("minimum", minimum);
            id.addProperty("maximum", maximum);
            String name = entry.getKey().getInternalName();
            identifications.add(name, id);
        }
        data.add("identifications", identifications);
        JsonObject itemOnly = new JsonObject();
        itemOnly.addProperty("durabilityModifier", durability);
        for (SkillPoint point : SkillPoint.getSkillPoints()) {
            String name = point.getIngredientName();
            int value = skills.getOrDefault(point, 0);
            itemOnly.addProperty(name, value);
        }
        data.add("itemOnlyIDs", itemOnly);
        JsonObject consumableOnly = new JsonObject();
        consumableOnly.addProperty("duration", duration);
        consumableOnly.addProperty("charges", charges);
        data.add("consumableOnlyIDs", consumableOnly);
        JsonObject positionModifiers = new JsonObject();
        for (PositionModifier modifier : MODIFIER_REGISTRY.values()) {
            String key = modifier.getName();
            int value = modifiers.getOrDefault(modifier, 0);
            positionModifiers.addProperty(key, value);
        }
        data.add("ingredientPositionModifiers", positionModifiers);
        if (isUntradable()) {
            data.addProperty("untradeable", true);
        }
        return data;
    }

    /**
     * Untradable ingredients cannot be protected.
     */
    @Override
    public boolean canProtect() {
        return !isUntradable();
    }

    /**
     * The protection state is read from the library's config entry under this ingredient's name.
     */
    @Override
    public boolean isProtectedItem() {
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    /**
     * A named modifier whose value getModifierMap adds to each position in its set, with a
     * description line that tooltips show and parse.
     */
    public static class PositionModifier {
        private Set<Position> positions = new HashSet<>();
        private final String name, displayName, description;

        private PositionModifier(JsonObject data) {
            this.name = data.get("name").getAsString();
            this.displayName = data.get("displayName").getAsString();
            this.description = data.get("description").getAsString();
            String posString = data.get("positions").getAsString();
            // positions are a 3x5 grid, row by row, '#' marking affected slots
            int i = 0;
            // Index i runs from 0 to 14 as (y + 2) * 3 + (x + 1), so index 4 is position (0, -1).
            // A string shorter than 15 characters throws.
            for (int y = -2; y <= 2; y++) {
                for (int x = -1; x <= 1; x++) {
                    char c = posString.charAt(i++);
                    if (c == '#') {
                        positions.add(new Position(x, y));
                    }
                }
            }
            // Stored as an immutable copy, so the set returned by getPositions cannot be changed.
            this.positions = ImmutableSet.copyOf(positions);
        }

        public Set<Position> getPositions() {
            return positions;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Holds a star count, the suffix appended to display names, and the name of the settings
     * matcher used for rarity color.
     */
    public static class Tier {
        private final int stars;
        private final String suffix, matcher;

        Tier(JsonObject data) {
            this.stars = data.get("stars").getAsInt();
            this.suffix = data.get("suffix").getAsString();
            this.matcher = data.get("matcher").getAsString();
        }

        public String getMatcher() {
            return matcher;
        }

        public String getSuffix() {
            return suffix;
        }

        public int getStars() {
            return stars;
        }
    }
}
