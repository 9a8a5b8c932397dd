/*
 * Powder data is loaded from a JSON array by reloadRegistry into a static registry keyed by
 * internal name, and can then be looked up by that name or by an in-game display name parsed with
 * a regex. Each powder holds element and tier bonuses for weapons and armour plus crafting
 * modifiers, and renders them as a tooltip. Powders of tier 4 and above link through an
 * "ELEMENT#CATEGORY" key to a SpecialType, which getSpecialByPowders uses to pick a special level
 * from two such powders of the same element. Colour and protection depend on the settings matcher
 * for the powder's tier. Until reloadRegistry has run, every lookup returns null and getLibrary is
 * empty.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.PowderInfoGui;
import io.github.pelrorio.wynninvmanager2.items.interfaces.MatcherItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Position;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ComplexRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class Powder extends CraftingIngredient implements ItemInfoGui.InfoFactory<Powder>,
        MatcherItem, ProtectItem {
    /**
     * The regex captures the text between the two characters after the section sign and " Powder "
     * as the type, then a roman numeral. Longer numerals are listed before their prefixes because
     * find stops at the first alternative that fits: with "V" before "VI", "Powder VI" would match
     * only "V". Text before and after the match is allowed.
     */
    private static final Pattern DISPLAY_PATTERN = //item_name, tier
            Pattern.compile("§.. (.+) Powder (VI|V|IV|III|II|I)");
    private static final Map<String, Powder> REGISTRY = new HashMap<>();
    /**
     * Maps "ELEMENT#CATEGORY" keys, such as "EARTH#WEAPON", to their SpecialType. getSpecialType
     * builds its keys the same way, so element names must upper-case to the enum's element strings
     * for lookups to hit.
     */
    private static final Map<String, SpecialType> TYPE_REGISTRY = new HashMap<>();
    static {
        for(SpecialType type : SpecialType.values()) {
            String key = type.element.toUpperCase() + "#" + type.getEffectCategory().toUpperCase();
            TYPE_REGISTRY.put(key, type);
        }
    }
    //data
    private final String name;
    private final String displayName;
    private final int tier;
    private final int maxDamageBonus;
    private final int minDamageBonus;
    private final int damageConvert;
    private final int defenceBonus;
    private final int oppositeDefenceBonus;
    /**
     * Only non-zero skill values are stored, so an absent key means 0.
     */
    private final Map<SkillPoint, Integer> skills = Maps.newHashMap();
    private double durability;
    private final Element element;
    private final Element opposite;
    private static Version version = new Version("1.0");//Data Version

    private Powder(JsonObject data) {//Create Powder according to the JsonObject
        this.name = data.get("name").getAsString();
        this.displayName = data.get("displayName").getAsString();
        this.tier = data.get("tier").getAsInt();
        this.element = Element.getElementByName(data.get("element").getAsString());
        this.opposite = Element.getElementByName(data.get("oppositeElement").getAsString());
        this.maxDamageBonus = data.get("maxDamageBonus").getAsInt();
        this.minDamageBonus = data.get("minDamageBonus").getAsInt();
        this.damageConvert = data.get("damageConvert").getAsInt();
        this.defenceBonus = data.get("defenceBonus").getAsInt();
        this.oppositeDefenceBonus = data.get("oppositeDefenceBonus").getAsInt();
        // The icon is a single dye stack whose metadata comes from the "texture" field.
        // requireNonNull throws if the dye item is not registered.
        this.texture = new ItemStack(Objects.requireNonNull(Item.func_111206_d("minecraft:dye")),
                1, data.get("texture").getAsInt());
        JsonObject itemOnly = data.get("itemOnlyIDs").getAsJsonObject();
        // "durabilityModifier" is required and read as an int. An optional "durability" double
        // overrides it when present.
        this.durability = itemOnly.get("durabilityModifier").getAsInt();
        if(itemOnly.has("durability")){
            this.durability = itemOnly.get("durability").getAsDouble();
        }
        //skill
        for(SkillPoint point : SkillPoint.getSkillPoints()) {
            String name = point.getIngredientName();
            // Skill values are looked up by each skill point's ingredient name. A missing key
            // counts as 0 and is not stored.
            int value = itemOnly.has(name)?itemOnly.get(name).getAsInt():0;
            if(value != 0)
                skills.put(point, value);
        }
    }

    @Override
    public String getName() {
        return name;
    }//"ELEMENT TIER"

    public Element getElement(){
        return element;
    }

    public Element getOppositeElement(){
        return opposite;
    }

    public int getDefenceBonus() {
        return defenceBonus;
    }

    public int getOppositeDefenceBonus() {
        return oppositeDefenceBonus;
    }

    public double getDamageConvertRate() {
        // Stored as a whole percent. For example, 30 becomes 0.3.
        return (double)damageConvert/100.0;
    }

    public int getMinDamageBonus() {
        return minDamageBonus;
    }

    public int getMaxDamageBonus() {
        return maxDamageBonus;
    }

    public int getTier() {
        return tier;
    }

    public String getTierName() {
        return tierName(getTier());
    }

    @Override
    public String getIconText() {
        return getTierName();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public List<String> createTooltip() {
        List<String> tooltip = new ArrayList<>();
        tooltip.add(this.getDisplayName());
        //Tier
        StringBuilder tiers = new StringBuilder(
                ChatFormatting.GRAY + "Tier " + tier + " [" + element.getDarkPrefix());
        // Draws a six-cell bar: the first tier cells take the element colour and the rest are dark
        // gray. For example, tier 4 gives four coloured cells and two gray ones. A tier above 6
        // adds no gray cells.
        for(int i = 0; i < tier; i ++)
            tiers.append("■");
        tiers.append(ChatFormatting.DARK_GRAY);
        for(int i = tier; i < 6; i ++)
            tiers.append("■");
        tiers.append(ChatFormatting.GRAY).append("]");
        tooltip.add(tiers.toString());
        tooltip.add("");
        //Weapon
        tooltip.add(element.getDarkPrefix() + "Effect on Weapons:");
        String prefix = element.getDarkPrefix() + "- " + ChatFormatting.GRAY;
        tooltip.add(prefix + Utils.sign(minDamageBonus) + "-" + maxDamageBonus
                + " " + element.getDisplayName() + ChatFormatting.GRAY + " Damage");
        tooltip.add(prefix + Utils.sign(damageConvert) + "% §6✣ Neutral" + ChatFormatting.GRAY + " to "
                + element.getDisplayName());
        // Only tiers 4 and up show a special, which matches getSpecialByPowders ignoring tiers 3
        // and below.
        if(getTier() >= 4) {//has weapon special
            Powder.SpecialType type = getSpecialType(getElement(), "weapon");
            if(type != null){
                tooltip.add(prefix + "+Spec: " + type.getName());
            }
        }
        tooltip.add("");
        //Armor
        tooltip.add(element.getDarkPrefix() + "Effect on Armour:");
        tooltip.add(prefix + Utils.sign(defenceBonus) + " " + element.getDisplayName()
                + ChatFormatting.GRAY + " Defence");
        tooltip.add(prefix + Utils.sign(oppositeDefenceBonus) + " " + opposite.getDisplayName()
                + ChatFormatting.GRAY + " Defence");
        if(getTier() >= 4) {//has armor special
            Powder.SpecialType type = getSpecialType(getElement(), "armor");
            if(type != null){
                tooltip.add(prefix + "+Spec: " + type.getName());
            }
        }
        // The crafting section appears only when there is a durability change or a stored skill
        // value.
        if(durability != 0 || (!skills.isEmpty())){
            tooltip.add("");
            tooltip.add(element.getDarkPrefix() + "Effect in Crafting:");
            if(durability != 0) {
                // A whole durability prints without a decimal, so 5.0 shows as "5" while 2.5 stays
                // "2.5". A negative value keeps its own minus sign, so the red branch adds no
                // sign.
                String s0 = (durability == (int)durability)?("" + (int)durability):("" + durability);
                String s1 = (durability > 0?(ChatFormatting.GREEN + "+"):(ChatFormatting.RED + "")) + s0;
                tooltip.add(s1 + " Durability");
            }
            for(Map.Entry<SkillPoint, Integer> entry : skills.entrySet()) {
                int value = entry.getValue();
                if(value == 0)
                    continue;
                // The colours run opposite to durability: a positive skill requirement is red and
                // a negative one is green.
                String s1 = (value > 0?(ChatFormatting.RED + "+"):(ChatFormatting.GREEN + "")) + value;
                tooltip.add(s1 + " " + entry.getKey().getDisplayName() + " Min.");
            }
        }
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        MatchTree matcher = getMatcher();
        if(matcher != null) {
            // The "color" option is cast to ColorOption and packed into one int as red, green,
            // blue. With components from 0 to 255, red 255, green 128 and blue 0 give 0xFF8000.
            ColorOption option = (ColorOption) matcher.getOption("color");
            return (option.getRed()<<16)+(option.getGreen()<<8)+option.getBlue();
        }
        // Returns 0 when no matcher is configured for this tier.
        return 0;
    }

    @Override
    public MatchTree getMatcher() {
        // Every powder of the same tier shares one matcher, for example "powder_t4".
        return WynnInvManagerMod.getSettings().getMatcher("powder_t" + tier);
    }

    /**
     * Powders carry no charges, duration, modifiers or attributes, so these overrides return 0 or
     * empty values. The effectiveness argument is ignored.
     */
    @Override
    public int getCharges() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public double getDurability() {
        return durability;
    }

    @Override
    public int getSkillRequirement(SkillPoint skill) {
        return skills.getOrDefault(skill, 0);
    }

    @Override
    public Map<Position, Integer> getModifierMap() {
        return Maps.newHashMap();
    }

    @Override
    public List<String> getModifiedTooltip(int effectiveness){
        // Effectiveness does not change a powder, so the tooltip is returned unchanged.
        return getTooltip();
    }

    @Override
    public Map<Attribute, ComplexRange> getModifiedRange(int effectiveness) {
        return Maps.newHashMap();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return new ArrayList<>();
    }

    @Override
    public int getModifiedSkillRequirement(SkillPoint skill, int effectiveness) {
        return getSkillRequirement(skill);
    }

    @Override
    public boolean canModifyEffective() {
        return false;
    }

    ////Statics///////////////////////////////////////////////////////////////////////////////////
    public static String tierName(int tier) {
        // Maps tiers 1 to 6 to roman numerals. Any other value falls back to its decimal form, for
        // example 7 becomes "7".
        switch (tier) {
            case 1:
                return "I";
            case 2:
                return "II";
            case 3:
                return "III";
            case 4:
                return "IV";
            case 5:
                return "V";
            case 6:
                return "VI";
        }
        return tier + "";
    }

    public static List<Powder> getLibrary() {
        return new ArrayList<>(REGISTRY.values());
    }

    /**
     * Turns a display name into a registry key made of the upper-cased type, a space and the tier
     * digit. For example, a type of "Earth" with numeral "IV" looks up "EARTH 4". Returns null
     * when the pattern does not match or the key is not registered.
     */
    public static Powder getPowderByDisplayName(String name) {
        Matcher matcher = DISPLAY_PATTERN.matcher(name);
        if(matcher.find()){
            String type = matcher.group(1).toUpperCase();
            switch (matcher.group(2)) {
                case "I":
                    return getPowderByName(type + " " + 1);
                case "II":
                    return getPowderByName(type + " " + 2);
                case "III":
                    return getPowderByName(type + " " + 3);
                case "IV":
                    return getPowderByName(type + " " + 4);
                case "V":
                    return getPowderByName(type + " " + 5);
                case "VI":
                    return getPowderByName(type + " " + 6);
            }
        }
        return null;
    }

    public static Powder getPowderByName(String name) {
        return REGISTRY.get(name);
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * Replaces the whole registry and the stored data version. When two entries share a name, the
     * later one wins. If an entry throws while being parsed, the loop stops and only the earlier
     * entries stay registered.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Powder Data Version: " + version.get());
        Powder.version = version;
        REGISTRY.clear();
        for (int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            Powder powder = new Powder(data);
            REGISTRY.put(powder.name, powder);
        }
    }

    /* Abstract impl */

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Powders expose no attribute ranges, so getAttributes is empty and getRange gives
        // Range.ZERO for every attribute.
        return Maps.newHashMap();
    }

    @Override
    public Range getRange(Attribute attribute) {
        return Range.ZERO;
    }

    @Override
    public ItemInfoGui<Powder> createGui(GuiScreen parent) {
        return new PowderInfoGui(parent, this);
    }

    @Override
    public String getFactoryName() {
        return getDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    /**
     * Returns null when no special is registered for this element and category pair.
     */
    public static SpecialType getSpecialType(Element element, String category){
        String key = element.getName().toUpperCase() + "#" + category.toUpperCase();
        return TYPE_REGISTRY.get(key);
    }

    /**
     * Groups powders above tier 3 by element in first-seen order. The first element with at least
     * two such powders and a registered special wins, and only its first two powders count.
     * Returns null if no element qualifies.
     */
    public static PowderSpecial getSpecialByPowders(String category, List<Powder> powders) {
        Map<Element, List<Powder>> elements = Maps.newLinkedHashMap();
        for(Powder powder : powders) {
            if(powder.getTier() <= 3)
                continue;
            elements.computeIfAbsent(powder.getElement(), k->new LinkedList<>()).add(powder);
        }
        for(Map.Entry<Element, List<Powder>> entry : elements.entrySet()) {
            List<Powder> list = entry.getValue();
            if(list.size() < 2)
                continue;
            Element element = entry.getKey();
            Powder.SpecialType type = getSpecialType(element, category);
            if(type != null) {
                // Two tier-4 powders give level 1, IV plus V gives 2, V plus V gives 3, and V plus
                // VI gives 4.
                int tier = list.get(0).getTier() + list.get(1).getTier() - 7;
                return type.getSpecialByTier(tier);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean canProtect() {
        // Returns false when no matcher is configured for this tier.
        MatchTree matcher = getMatcher();
        return matcher != null && matcher.isChestMatcher();
    }

    @Override
    public boolean isProtectedItem() {
        // Whether a powder is protected comes from the library's config entry for this powder's
        // name.
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    /**
     * Each constant pairs an element with the Weapon or Armor category and that special's
     * per-level values. The static block registers every constant under its "ELEMENT#CATEGORY"
     * key.
     */
    public enum SpecialType {
        QUAKE("Quake", "EARTH", "Weapon", PowderSpecial.Quake.values()),
        RAGE("Rage [% ❤ Missing]", "EARTH", "Armor", PowderSpecial.Rage.values()),
        CHAIN_LIGHTNING("Chain Lightning", "THUNDER", "Weapon", PowderSpecial.ChainLightning.values()),
        KILL_STREAK("Kill Streak [Mob Killed]", "THUNDER", "Armor", PowderSpecial.KillStreak.values()),
        CURSE("Curse", "WATER", "Weapon", PowderSpecial.Curse.values()),
        CONCENTRATION("Concentration [Mana Used]", "WATER", "Armor", PowderSpecial.Concentration.values()),
        COURAGE("Courage", "FIRE", "Weapon", PowderSpecial.Courage.values()),
        ENDURANCE("Endurance [Hit Taken]", "FIRE", "Armor", PowderSpecial.Endurance.values()),
        WIND_PRISON("Wind Prison", "AIR", "Weapon", PowderSpecial.WindPrison.values()),
        DODGE("Dodge [Near Mobs]", "AIR", "Armor", PowderSpecial.Dodge.values());
        private final String name;
        private final String element;
        private final String category;
        private final PowderSpecial[] specials;

        SpecialType(String name, String element, String category, PowderSpecial[] specials) {
            this.name = name;
            this.element = element;
            this.category = category;
            this.specials = specials;
        }

        public String getEffectCategory() {
            return category;
        }

        public String getName() {
            // The element's prefix goes before the stored label.
            return getElement().getPrefix() + name;
        }

        public Element getElement() {
            return Element.getElementByName(element);
        }

        public PowderSpecial getSpecialByTier(int tier) {
            // Levels are 1-based, so level 1 reads index 0.
            return specials[tier - 1];
        }

        public PowderSpecial[] getSpecials(){
            return specials;
        }
    }
}
