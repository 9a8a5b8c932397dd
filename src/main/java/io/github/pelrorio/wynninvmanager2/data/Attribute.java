/*
 * Models item stats loaded from JSON, the groups they are shown in, and the arithmetic for roll
 * ranges. reloadGroupRegistry has to run before reloadRegistry, because each Attribute constructor
 * resolves its group by name and falls back to DEFAULT_GROUP when that group is not yet known.
 * reloadRegistry indexes every attribute by upper-cased name, by internal name and by
 * displayName_suffix keys including aliases, and adds it to its group's set. The static range and
 * percent helpers turn a base value into rolled bounds, which forceFormatting renders with colours
 * and Calculator uses to score a rolled value.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class Attribute {
    public static final ItemStack ICON = new ItemStack(Objects.requireNonNull(Item.func_111206_d("minecraft:ender_pearl")));
    /**
     * Shared fallback group with an empty name and index 0; it holds every attribute that has no
     * group field or names an unknown group.
     */
    public static final Group DEFAULT_GROUP = new Group();
    private static final Map<String, Group> GROUP_REGISTRY = Maps.newHashMap();
    private static final Map<String, Attribute> REGISTRY = Maps.newHashMap();
    private static final Map<String, Attribute> INTERNAL_MAP = Maps.newHashMap();
    /**
     * Keys are displayName + "_" + suffix plus alias variants, so getAttribute needs both parts; a
     * stat with an empty suffix sits under its display name followed by "_".
     */
    private static final Map<String, Attribute> KEYS_MAP = Maps.newHashMap();
    private final String name;
    private final String displayName;
    private final String suffix;
    private final String internalName;
    private final String translate;
    private final int index;
    private final Group group;
    private final String[] alias;
    private final String aliasSuffix;
    private final boolean fixed;
    private final boolean inverted;
    public Attribute(JsonObject data){
        this.name = data.get("name").getAsString();
        // Missing optional fields chain to one another: translate falls back to displayName, which
        // falls back to name, and internalName falls back to the upper-cased name.
        this.displayName = data.has("displayName") ? data.get("displayName").getAsString() : this.name;
        this.translate = data.has("translate") ? data.get("translate").getAsString() : this.displayName;
        this.internalName = data.has("internalName") ? data.get("internalName").getAsString() : this.name.toUpperCase();
        this.index = data.has("index") ? data.get("index").getAsInt() : 0;
        this.suffix = data.has("suffix") ? data.get("suffix").getAsString() : "";
        this.fixed = data.has("fixed") && data.get("fixed").getAsBoolean();
        this.inverted = data.has("inverted") && data.get("inverted").getAsBoolean();
        this.group = data.has("group") ? getGroupByName(data.get("group").getAsString()) : DEFAULT_GROUP;
        if(data.has("alias")){
            JsonArray array = data.get("alias").getAsJsonArray();
            this.alias = new String[array.size()];
            for(int i = 0; i < array.size(); i ++){
                this.alias[i] = array.get(i).getAsString();
            }
        }else{
            this.alias = new String[0];
        }
        if(data.has("aliasSuffix")){
            this.aliasSuffix = data.get("aliasSuffix").getAsString();
        }else{
            // null means reloadRegistry registers no extra suffix key for this attribute.
            this.aliasSuffix = null;
        }
    }
    public Group getGroup(){
        return this.group;
    }
    public String getName() {
        return name;
    }
    public int getIndex(){
        return index;
    }
    public String getSuffix() {
        return suffix;
    }
    public String getDisplayName() {
        return displayName;
    }
    public String getPlainTranslateName() {
        return translate;
    }
    public String getTranslateName() {
        return ChatFormatting.GRAY + getPlainTranslateName();
    }
    public String getInternalName() {
        return internalName;
    }
    public boolean isFixed() {
        return fixed;
    }
    public boolean isInverted() {
        return inverted;
    }
    /**
     * Upper bound of a roll from a base value: fixed stats stay at the base, and inverted stats
     * swap the two range helpers. Base 10 gives 13 normally and 3 when inverted; base -10 gives -7
     * normally.
     */
    public int getMaxValue(int value){
        return isFixed() ? value : isInverted() ? getMinRange(value) : getMaxRange(value);
    }
    public int getMinValue(int value){
        return isFixed() ? value : isInverted() ? getMaxRange(value) : getMinRange(value);
    }
    /**
     * Equality and hashing use only name, so a reloaded attribute equals the old one with the same
     * name; Group.put depends on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Attribute that = (Attribute) o;
        return name.equals(that.name);
    }
    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String formatting(int min, int max){
        return formatting(min, max, true);
    }
    public String formatting(int min, int max, boolean named){
        // Both bounds at zero means there is nothing to show, and the caller gets null.
        if(min == 0 && max == 0) return null;
        return forceFormatting(min, max, named);
    }
    /**
     * Builds e.g. "+3% to +13%" for min 3, max 13 and suffix "%", each number coloured by
     * getPrefixColor and given a plus sign when positive. The " to " joiner is dark red when the
     * whole range is bad, dark green when all of it is good, and gray when it crosses or touches
     * zero; inverted stats count negative as good.
     */
    public String forceFormatting(int min, int max, boolean named){
        String output = getPrefixColor(min) + (min > 0 ? "+" : "") + min + suffix;
        if(min != max){
            if(isInverted() ? min > 0 : max < 0){
                output += ChatFormatting.DARK_RED + " to ";
            }else if(isInverted() ? max < 0 : min > 0){
                output += ChatFormatting.DARK_GREEN + " to ";
            }else{
                output += ChatFormatting.GRAY + " to ";
            }
            output += getPrefixColor(max) + (max > 0 ? "+" : "") + max + suffix;
        }
        return named ? output + " "  + getTranslateName() : output;
    }
    /**
     * Zero is dark gray; otherwise a positive value is green and a negative one red, reversed for
     * inverted stats.
     */
    public String getPrefixColor(double value){
        if(value == 0){
            return ChatFormatting.DARK_GRAY + "";
        }
        return this.isInverted() == (value > 0) ?
                ChatFormatting.RED + "" :
                ChatFormatting.GREEN + "";
    }
    /**
     * Rounds 130% of a positive value half up, e.g. 10 gives 13. A negative value is scaled by
     * 70%, cut toward zero and kept at -1 or below, e.g. -10 gives -7; zero stays zero.
     */
    public static int getMaxRange(int value){
        if(value == 0) return 0;
        return value > 0 ?
                (int) (value * 1.30 + 0.50):
                Math.min(-1, (int) (value * 0.70 - 0.49999999));
    }
    /**
     * The other end of the range: 30% of a positive value, rounded half up and at least 1, e.g. 10
     * gives 3 and 1 gives 1. A negative value is scaled by 130%, e.g. -10 gives -13; zero yields 0
     * through the negative branch.
     */
    public static int getMinRange(int value){
        return value > 0 ?
                Math.max(1, (int) (value * 0.30 + 0.50)):
                (int) (value * 1.30 - 0.49999999);
    }

    public static Collection<Group> getGroups(){
        return GROUP_REGISTRY.values();
    }
    public static Collection<Attribute> getAttributes(){
        return REGISTRY.values();
    }
    public static Attribute getAttribute(String displayName, String suffix){
        return KEYS_MAP.get(displayName + "_" + suffix);
    }
    public static Group getGroupByName(String name){
        return GROUP_REGISTRY.getOrDefault(name, DEFAULT_GROUP);
    }
    /**
     * Orders by group index from high to low, then by attribute index, display name and suffix, so
     * a group with a larger index comes first.
     */
    public static void sortAttributes(List<Attribute> attributes){
        attributes.sort(Comparator
                .comparingInt((Attribute x) -> x.getGroup().getIndex()).reversed()
                .thenComparing(Attribute::getIndex)
                .thenComparing(Attribute::getDisplayName)
                .thenComparing(Attribute::getSuffix));
    }

    public static Attribute getAttributeByInternalName(String name){
        return INTERNAL_MAP.get(name);
    }
    public static Attribute getAttributeByName(String name){
        // Registry keys are upper-cased on load, so this lookup ignores case.
        return REGISTRY.get(name.toUpperCase());
    }
    /**
     * Every group set, including DEFAULT_GROUP, is emptied first so removed attributes drop out.
     * When two entries produce the same key, the later one wins in that map.
     */
    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        INTERNAL_MAP.clear();
        KEYS_MAP.clear();
        DEFAULT_GROUP.attributes.clear();
        for(Group group : GROUP_REGISTRY.values()){
            group.attributes.clear();
        }
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            Attribute value = new Attribute(data);
            value.group.put(value);
            REGISTRY.put(value.getName().toUpperCase(), value);
            INTERNAL_MAP.put(value.getInternalName(), value);
            String key = value.getDisplayName() + "_" + value.getSuffix();
            KEYS_MAP.put(key, value);
            // The alias suffix pairs with the display name, while each alias below pairs with the
            // normal suffix.
            if(value.aliasSuffix != null){
                KEYS_MAP.put(value.getDisplayName() + "_" + value.aliasSuffix, value);
            }
            for(String alias : value.alias){
                KEYS_MAP.put(alias + "_" + value.getSuffix(), value);
            }
        }
    }
    /**
     * Replaces the group table; attributes built before this call keep their old Group objects
     * until reloadRegistry runs again.
     */
    public static void reloadGroupRegistry(JsonArray array){
        GROUP_REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            Group group = new Group(data);
            GROUP_REGISTRY.put(group.name, group);
        }
    }
    public static class Group{
        /**
         * Filled only by reloadRegistry through put; getAttributes hands out a copy.
         */
        private final Set<Attribute> attributes = new HashSet<>();
        private final String name;
        private final String displayName;
        private final int index;
        private final ItemStack icon;
        /**
         * Used only for DEFAULT_GROUP.
         */
        private Group(){
            this.name = "";
            this.displayName = "";
            this.index = 0;
            this.icon = ICON;
        }
        private Group(JsonObject data){
            this.name = data.get("name").getAsString();
            this.index = data.get("index").getAsInt();
            this.displayName = data.get("displayName").getAsString();
            this.icon = data.has("icon") ? new ItemStack(Objects.requireNonNull(Item.func_111206_d(data.get("icon").getAsString()))) : ICON;
        }
        public ItemStack getIcon(){
            return icon;
        }
        /**
         * Removing before adding swaps in the new object, because HashSet.add keeps an existing
         * element that equals the argument, and equality here is by name alone.
         */
        private void put(Attribute attribute){
            this.attributes.remove(attribute);
            this.attributes.add(attribute);
        }
        public Collection<Attribute> getAttributes(){
            return Sets.newHashSet(attributes);
        }
        public String getDisplayName() {
            return displayName;
        }
        public String getName(){
            return name;
        }
        public int getIndex() {
            return index;
        }
    }
    /**
     * Scales base by percent without letting the result reach zero: positives round half up, and
     * negatives round with halves toward zero. Base 7 at 50% gives 4, base -7 at 50% gives -3, and
     * base 1 at 30% gives 1 by the lower bound; fixed stats ignore percent.
     */
    public int getAttrValueFromPercent(int base, int percent){
        if(this.isFixed()){
            return base;
        }else if(base > 0){
            return Math.max(1, (int)(base * (percent / 100.0) + 0.5));
        }else if(base < 0){
            return Math.min(-1, (int) (base * (percent / 100.0) - 0.4999999));
        }else{
            return 0;
        }
    }

    /**
     * The same scaling without the fixed check; the Calculator constants use it to find the level
     * each roll percent produces.
     */
    public static int getValueFromPercent(int base, int percent){
        if(base > 0){
            return Math.max(1, (int)(base * (percent / 100.0) + 0.5));
        }else if(base < 0){
            return Math.min(-1, (int) (base * (percent / 100.0) - 0.4999999));
        }else{
            return 0;
        }
    }

    /**
     * Strategies that score an observed value against its base, returning -1 for a zero base or a
     * value the base cannot roll and otherwise a score from 0 to 100. Positive bases roll from 30%
     * to 130% (101 steps), negative ones from 70% to 130% (61 steps), and inverted flips which
     * direction counts as better.
     */
    public enum Calculator {
        /**
         * Share of roll percentages whose level is no better than value. With base 10, value 13
         * counts all 101 percents and gives 100, while value 2 is below the 30% level of 3 and
         * gives -1.
         */
        MAX_POSSIBILITY{
            @Override
            public double calculate(int value, int base, boolean inverted) {
                if(base > 0){
                    if(getValueFromPercent(base, 30) <= value && getValueFromPercent(base, 130) >= value){
                        int counter = 0;
                        boolean flag = false;
                        if(inverted){
                            for(int i = 130; i >= 30; i --){
                                int level = getValueFromPercent(base, i);
                                if(level >= value){
                                    flag = true;
                                    counter ++;
                                }else{
                                    break;
                                }
                            }
                        }else{
                            for(int i = 30; i <= 130; i ++){
                                int level = getValueFromPercent(base, i);
                                if(level <= value){
                                    flag = true;
                                    counter ++;
                                }else{
                                    break;
                                }
                            }
                        }
                        return flag ? 100.0 *(counter / 101.0) : -1;
                    }else{
                        return -1;
                    }
                }else if(base < 0){
                    if(getValueFromPercent(base, 70) >= value && getValueFromPercent(base, 130) <= value){
                        int counter = 0;
                        boolean flag = false;
                        if(inverted){
                            for(int i = 70; i <= 130; i ++){
                                int level = getValueFromPercent(base, i);
                                if(level >= value){
                                    flag = true;
                                    counter ++;
                                }else{
                                    break;
                                }
                            }
                        }else{
                            for(int i = 130; i >= 70; i --){
                                int level = getValueFromPercent(base, i);
                                if(level <= value){
                                    flag = true;
                                    counter ++;
                                }else{
                                    break;
                                }
                            }
                        }
                        return flag ? 100.0 *(counter / 61.0) : -1;
                    }else{
                        return -1;
                    }
                }else{
                    return -1;
                }
            }
        },
        /**
         * Finds how far from the worst end the rolls stay no better than value, mapped onto 0 to
         * 100; positive bases return percent - 30, so base 10 with value 13 reaches 130 and scores
         * 100. Inverted runs mirror the found percent (160 - i or 200 - i) so that the better end
         * again scores higher.
         */
        MAX_ROLL{
            @Override
            public double calculate(int value, int base, boolean inverted) {
                if(base > 0){
                    if(getValueFromPercent(base, 30) <= value && getValueFromPercent(base, 130) >= value) {
                        int counter = -1;
                        if(inverted){
                            for (int i = 130; i >= 30; i--) {
                                int level = getValueFromPercent(base, i);
                                if (level >= value) {
                                    counter = i;
                                } else {
                                    break;
                                }
                            }
                            if (counter >= 0) {
                                counter = 160 - counter;
                            }
                        }else{
                            for (int i = 30; i <= 130; i ++) {
                                int level = getValueFromPercent(base, i);
                                if (level <= value) {
                                    counter = i;
                                } else {
                                    break;
                                }
                            }
                        }
                        return counter < 0 ? -1 : counter - 30;
                    }else{
                        return -1;
                    }
                }else if(base < 0){
                    if(getValueFromPercent(base, 70) >= value && getValueFromPercent(base, 130) <= value) {
                        int counter = -1;
                        if(inverted){
                            for (int i = 70; i <= 130; i ++) {
                                int level = getValueFromPercent(base, i);
                                if (level >= value) {
                                    counter = i;
                                } else {
                                    break;
                                }
                            }
                            if (counter >= 0) {
                                counter = 200 - counter;
                            }
                        }else{
                            for (int i = 130; i >= 70; i --) {
                                int level = getValueFromPercent(base, i);
                                if (level <= value) {
                                    counter = i;
                                } else {
                                    break;
                                }
                            }
                        }
                        // Negative bases map the found percent from the 130..70 span onto 0..100
                        // over its 60 steps.
                        return counter < 0 ? -1 : (130 - counter) / 60.0 * 100;
                    }else{
                        return -1;
                    }
                }else{
                    return -1;
                }
            }
        },
        /**
         * Walks the percent range from the worst end and numbers each distinct level once. The
         * score is value's position among those levels as a share of the last position, or 100
         * when the base yields a single level. Base 2 yields levels 1, 2, 3, so value 2 scores 50
         * and value 3 scores 100 (0 when inverted).
         */
        EVEN_SPAN{
            @Override
            public double calculate(int value, int base, boolean inverted) {
                if(base > 0){
                    int size = -1;
                    int index = -1;
                    // Starts at 0, which no level can equal since levels stay at 1 or above (-1 or
                    // below for negatives), so the first level always counts.
                    int last = 0;
                    for(int i = (inverted ? 130 : 30); inverted ? i >= 30 : i <= 130; i = inverted ? i - 1 : i + 1){
                        // Inline copy of getValueFromPercent for positive bases.
                        int level = Math.max(1, (int)(base * (i / 100.0) + 0.5));
                        if(level != last){
                            last = level;
                            size ++;
                            if(value == level){
                                index = size;
                            }
                        }
                    }
                    return index < 0 ? -1 : size == 0 ? 100 : (double) (100 * index) / size;
                }else if(base < 0){
                    int size = -1;
                    int index = -1;
                    int last = 0;
                    for(int i = (inverted ? 70 : 130); inverted ? i <= 130 : i >= 70; i = inverted ? i + 1 : i - 1){
                        int level = Math.min(-1, (int)(base * (i / 100.0) - 0.4999999));
                        if(level != last){
                            last = level;
                            size ++;
                            if(value == level){
                                index = size;
                            }
                        }
                    }
                    return index < 0 ? -1 : size == 0 ? 100 : (double) (100 * index) / size;
                }else{
                    return -1;
                }
            }
        };
        public abstract double calculate(int value, int base, boolean inverted);
    }
}
