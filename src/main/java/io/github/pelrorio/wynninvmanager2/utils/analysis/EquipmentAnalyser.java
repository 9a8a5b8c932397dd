/*
 * Rewrites the tooltip of one RegularEquipment: identification lines get range annotations, the
 * title gets an average quality, unidentified items get an identify cost, and set data is read
 * from the tooltip. A single pass over the lines after the title moves through phases: the item's
 * own identifications until a set header appears, then the set's item list until a non-item line,
 * then set bonus identifications. Indexes recorded during the pass bound the identification block
 * and the set bonus block, so the optional SORT_ID step can rebuild the tooltip with
 * identifications sorted. With SMART_UPDATE on, the set items and bonus values read here are
 * stored into the GearSet.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.AnalyzeOption;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class EquipmentAnalyser implements Analyser {
    private static final Pattern ID_PATTERN = Pattern.compile(".*(§a|§c)([-+]\\d+)(.*?)(§2\\*+)? §7(.+)");
    /**
     * Captures the set name and the first number of the "(n/m)" counter.
     */
    private static final Pattern SET_HEADER_PATTERN = Pattern.compile(".*§a(.+) Set §7\\((\\d+)/\\d+\\)");
    /**
     * Matches a set member line in either of two colour styles; group 2 is the item name.
     */
    private static final Pattern SET_ITEM_PATTERN = Pattern.compile(".*(§a- §2|§7- §8)(.+)");
    /**
     * Reads the roll count from an " Item [n]" suffix on the tier line.
     */
    private static final Pattern ROLL_PATTERN = Pattern.compile(" Item \\[(\\d+)]");

    private final RegularEquipment equipment;

    public EquipmentAnalyser(RegularEquipment equipment) {
        this.equipment = equipment;
    }

    @Override
    public List<String> analysis(ItemStack stack, List<String> tooltip) {
        List<String> output = Lists.newArrayList(tooltip);
        AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
        GearSet gearSet = null;
        List<String> gears = null;
        Map<Attribute, Integer> setBonus = null;
        Map<Attribute, String> setBonusText = null;
        // First number of the set header counter, later stored with the bonus values.
        int setCount = 0;
        // counter and quality sum only ranged, non-ignored identifications so the title shows
        // their mean percentage.
        int counter = 0;
        double quality = 0;
        String tierName = equipment.getTier().getDisplayName() + " Item";
        // Indexes of the first and last identification line before any set header; -1 until one is
        // seen.
        int first = -1, end = -1;
        // Index of the first set bonus identification and of the first later non-identification
        // line, bounding the bonus block.
        int setFirst = -1, setEnd = -1;
        // With SORT_ID, annotated identification lines collect here instead of being written in
        // place; one entry per attribute, so a repeated attribute keeps only its last line.
        Map<Attribute, String> stats = new HashMap<>();
        // Identification lines whose attribute isn't recognised; the list is created only when one
        // appears.
        List<String> unknown = null;

        for(int i = 1; i < tooltip.size(); i++) {
            String s = tooltip.get(i);
            Matcher idMatcher = ID_PATTERN.matcher(s);
            if(idMatcher.find()) {
                String prefix = idMatcher.group(1);
                String suffix = idMatcher.group(3);
                String name = idMatcher.group(5);
                int value = Integer.parseInt(idMatcher.group(2));
                Attribute id = Attribute.getAttribute(name, suffix);
                // No set header seen yet, so this identification belongs to the item itself.
                if(gearSet == null) {
                    if(first == -1) {
                        first = i;
                    }
                    end = i;
                    if (id != null) {
                        BaseRange range = equipment.getRange(id);
                        int base = range.getBaseValue();
                        int max = range.getMaxValue();
                        int min = range.getMinValue();
                        String append;
                        if (base == 0) {
                            append = formatting.getInvalid(max, min, prefix, suffix);
                        } else if (min != max) {
                            // The configured calculator derives the percentage from value and
                            // base, taking the attribute's inversion into account; a negative
                            // result marks the value invalid.
                            double p = WynnInvManagerMod.getSettings().getCalculator().calculate(value, base, id.isInverted());
                            if (p >= 0) {
                                ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(equipment.getName());
                                // Ignored attributes are still annotated but left out of the
                                // quality average.
                                if(AnalyzeOption.KEY.isIgnoredAttribute(data, id)) {
                                    append = formatting.getIgnoredIdentification(max, min, p, prefix, suffix);
                                } else {
                                    append = formatting.getRangedIdentification(max, min, p, prefix, suffix);
                                    counter++;
                                    quality += p;
                                }
                            } else {
                                append = formatting.getInvalid(max, min, prefix, suffix);
                            }
                        } else {
                            append = formatting.getFixedIdentification(base, prefix, suffix);
                        }
                        // With TRANSLATE_ID, the attribute name in the line is swapped for its
                        // translated name before the annotation is appended.
                        String k = WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.TRANSLATE_ID) ? s.replace(name, id.getTranslateName()) : s;
                        if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SORT_ID))
                            stats.put(id, k + append);
                        else output.set(i, k + append);
                    } else {
                        // Unrecognised identifications get no annotation; when sorting they are
                        // re-added after a blank line, otherwise the original line stays in place.
                        if(unknown == null) unknown = new ArrayList<>();
                        unknown.add(s);
                    }
                } else if(setBonus != null) {
                    if(setFirst < 0) {
                        setFirst = i;
                    }
                    if(id != null) {
                        setBonus.put(id, value);
                        if (setBonusText != null)
                            setBonusText.put(id, WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.TRANSLATE_ID) ?
                                    s.replace(id.getDisplayName(), id.getTranslateName()) : s);
                    }
                }
            } else {
                // A header starts the set phase; only the first counts, since later lines no
                // longer reach this branch.
                if(gearSet == null) {
                    Matcher setMatcher = SET_HEADER_PATTERN.matcher(s);
                    if (setMatcher.find()) {
                        String setName = setMatcher.group(1);
                        setCount = Integer.parseInt(setMatcher.group(2));
                        gearSet = GearSet.getGearSetOrCreate(setName);
                        gears = new ArrayList<>();
                    }
                } else if(gears != null) {
                    Matcher itemMatcher = SET_ITEM_PATTERN.matcher(s);
                    if(itemMatcher.find()) {
                        gears.add(itemMatcher.group(2));
                    } else {
                        if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SMART_UPDATE))
                            gearSet.setItems(gears);
                        gears = null;
                        setBonus = new HashMap<>();
                    }
                } else if(s.matches(".*§aSet Bonus:")) {
                    if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SORT_ID))
                        setBonusText = new HashMap<>();
                } else if(setFirst > 0 && setEnd < 0) {
                    setEnd = i;
                }
                // Checked on every non-identification line, whatever the set phase.
                if(!equipment.isIdentified() && s.contains(tierName)) {
                    // Defaults to one roll when the tier line has no "[n]" suffix.
                    int roll = 1;
                    Matcher matcher = ROLL_PATTERN.matcher(s);
                    if (matcher.find()) {
                        roll = Integer.parseInt(matcher.group(1));
                    }
                    int price = equipment.getIdentifyCost(roll);
                    if(price > 0) {
                        String priceString = " [" + Utils.formatNumbers(price) + " ²]";
                        // Prices above MAX_ROLL_COST are shown in red, all others in green.
                        s += ((price > EquipmentItem.MAX_ROLL_COST) ? ChatFormatting.RED : ChatFormatting.GREEN) + priceString;
                        output.set(i, s);
                    }
                }
            }
        }

        // Rebuilds the tooltip: lines before the identification block, sorted identifications,
        // unknown ones, lines between the block and the set bonuses, sorted bonus lines, then
        // everything from setEnd on. The original identification lines are dropped because copying
        // resumes after end.
        if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SORT_ID)) {
            List<String> sorted = new ArrayList<>();
            // If no identification was found, first and end stay -1, so this loop copies nothing
            // and the tail loop copies from index 0.
            for(int i = 0; i < first; i++) {
                sorted.add(output.get(i));
            }
            List<Attribute> keys = new ArrayList<>(stats.keySet());
            Attribute.sortAttributes(keys);
            String last = null;
            for(Attribute key : keys) {
                String s = stats.get(key);
                String name = key.getGroup().getName();
                // A blank line is inserted whenever the group name differs from the previous
                // attribute's.
                if(last != null && !last.equals(name)) sorted.add("");
                last = name;
                sorted.add(s);
            }
            if(unknown != null) {
                sorted.add("");
                sorted.addAll(unknown);
            }
            // Both bounds are needed to splice the sorted bonus lines between the surrounding
            // text.
            if(setFirst > 0 && setEnd > 0) {
                for(int i = end + 1; i < setFirst; i++) {
                    sorted.add(output.get(i));
                }
                List<Attribute> setKeys = new ArrayList<>(setBonusText.keySet());
                Attribute.sortAttributes(setKeys);
                last = null;
                for(Attribute key : setKeys) {
                    String s = setBonusText.get(key);
                    String name = key.getGroup().getName();
                    if(last != null && !last.equals(name)) sorted.add("");
                    last = name;
                    sorted.add(s);
                }
                for(int i = setEnd; i < output.size(); i++) {
                    sorted.add(output.get(i));
                }
            } else {
                for(int i = end + 1; i < output.size(); i++) {
                    sorted.add(output.get(i));
                }
            }
            output = sorted;
        }

        if(counter > 0) {
            // Mean of the collected percentages: identifications at 80 and 60 give 70, which
            // getTitle turns into the text appended to the name line.
            quality = (quality != 0) ? (quality / counter) : 0;
            String append = formatting.getTitle(quality);
            output.set(0, output.get(0) + append);
        }
        // setBonus exists once the set item list has closed; with SMART_UPDATE the bonus values
        // are stored under the header's count.
        if(setBonus != null) {
            if(WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SMART_UPDATE))
                gearSet.setSetBonus(setCount, setBonus);
        }
        return output;
    }
}
