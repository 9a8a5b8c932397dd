/*
 * Annotates the tooltip of a tome found by its colour-stripped display name, or returns null when
 * none matches. Each line after the title is tried in turn: a tome effect line gets its maximum
 * appended and is then skipped, the first type line gets the identify cost, and an identification
 * line gets a range annotation in the same way as for equipment. The output is a copy of the
 * tooltip with lines replaced at the same indexes.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class TomeAnalyser implements Analyser {
    /**
     * Group 1 is the signed effect amount, group 2 its unit suffix, group 3 the effect text.
     */
    private static final Pattern EFFECT_PATTERN = Pattern.compile(".*§7Add §f(\\+\\d+)(.*?) (.+)$");
    /**
     * Matches a line ending in Raid Reward or Item, with an optional bracketed roll count.
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile(".+ (Raid Reward|Item)( \\[(\\d+)])?");
    private static final Pattern ID_PATTERN = Pattern.compile(".*(§a|§c)([-+]\\d+)(.*?)(§2\\*+)? §7(.+)");

    @Override
    public List<String> analysis(ItemStack item, List<String> tooltip) {
        String name = Utils.removeColor(item.func_82833_r());
        Tome tome = Tome.getTomeByName(name);
        if(tome == null) return null;
        AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
        List<String> output = Lists.newArrayList(tooltip);
        // Cleared after the first type line, so at most one price is added.
        boolean flag = true;
        for(int i = 1; i < tooltip.size(); i++) {
            String line = tooltip.get(i);
            Matcher effectMatcher = EFFECT_PATTERN.matcher(line);
            if(effectMatcher.find()) {
                String s = effectMatcher.group(1);
                int max = tome.getTomeEffectRange().getMaxValue();
                String suffix = effectMatcher.group(2);
                // Puts a dark grey "/max" after the amount, then switches back to white: "+3%"
                // with max 5 becomes "+3%" followed by a grey "/5%".
                String f = s + suffix +
                        ChatFormatting.DARK_GRAY + "/" + max + suffix +
                        ChatFormatting.WHITE;
                output.set(i, line.replace(s + suffix, f));
                // Effect lines are not checked for type or identification.
                continue;
            }
            if(flag) {
                Matcher typeMatcher = TYPE_PATTERN.matcher(line);
                if(typeMatcher.find()) {
                    flag = false;
                    String roll = typeMatcher.group(3);
                    // No bracketed count means one roll.
                    int count = (roll == null) ? 1 : Integer.parseInt(roll);
                    int price = tome.getIdentifyCost(count);
                    if (price > 0) {
                        String priceString = Utils.formatNumbers(price) + " ²";
                        output.set(i, line + ChatFormatting.GREEN + " [" + priceString + "]");
                    }
                }
            }
            Matcher idMatcher = ID_PATTERN.matcher(line);
            if(idMatcher.find()) {
                String prefix = idMatcher.group(1);
                String suffix = idMatcher.group(3);
                String idName = idMatcher.group(5);
                int value = Integer.parseInt(idMatcher.group(2));
                Attribute id = Attribute.getAttribute(idName, suffix);
                if(id != null) {
                    BaseRange range = tome.getRange(id);
                    int base = range.getBaseValue();
                    int max = range.getMaxValue();
                    int min = range.getMinValue();
                    String append;
                    if (base == 0) {
                        append = formatting.getInvalid(max, min, prefix, suffix);
                    } else if (min != max) {
                        // Here a result above 100 also counts as invalid, not just a negative one.
                        double p = WynnInvManagerMod.getSettings().getCalculator().calculate(value, base, id.isInverted());
                        if (p >= 0 && p <= 100) {
                            append = formatting.getRangedIdentification(max, min, p, prefix, suffix);
                        } else {
                            append = formatting.getInvalid(max, min, prefix, suffix);
                        }
                    } else {
                        append = formatting.getFixedIdentification(base, prefix, suffix);
                    }
                    String k = WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.TRANSLATE_ID) ?
                            line.replace(idName, id.getTranslateName()) : line;
                    output.set(i, k + append);
                }
            }
        }
        return output;
    }
}
