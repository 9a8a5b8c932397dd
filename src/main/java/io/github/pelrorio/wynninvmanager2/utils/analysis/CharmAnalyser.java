/*
 * Adds roll quality and identification cost to the tooltip of a charm found by its colour-stripped
 * display name. Each line after the first is tried against two patterns: identification lines get
 * a range annotation from AnalysisFormatting based on the charm's BaseRange for that attribute,
 * and the raid reward line gets a green price from the charm's identify cost. The result is a copy
 * of the tooltip with lines replaced at the same index, or null when the name matches no charm.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class CharmAnalyser implements Analyser {
    private static final Pattern TYPE_PATTERN = Pattern.compile("(.+) Raid Reward( \\[(\\d+)])?");
    /**
     * Groups: colour code used as prefix, signed value, suffix such as a percent sign, optional
     * star marks, and the attribute name after the grey code.
     */
    private static final Pattern ID_PATTERN = Pattern.compile(".*(§a|§c)([-+]\\d+)(.*?)(§2\\*+)? §7(.+)");

    @Override
    public List<String> analysis(ItemStack item, List<String> tooltip) {
        String name = Utils.removeColor(item.func_82833_r());
        Charm charm = Charm.getCharmByName(name);
        if(charm != null) {
            List<String> output = Lists.newArrayList(tooltip);
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            // Starts at 1 so the item's name line is never rewritten.
            for(int i = 1; i < tooltip.size(); i++) {
                String line = tooltip.get(i);
                Matcher idMatcher = ID_PATTERN.matcher(line);
                if (idMatcher.find()) {
                    String prefix = idMatcher.group(1);
                    String suffix = idMatcher.group(3);
                    String idName = idMatcher.group(5);
                    int value = Integer.parseInt(idMatcher.group(2));
                    Charm.CharmAttribute attribute = charm.getCharmAttribute(idName);
                    if (attribute != null) {
                        BaseRange range = charm.getRange(attribute);
                        int base = range.getBaseValue();
                        int max = range.getMaxValue();
                        int min = range.getMinValue();
                        String append;
                        // A zero base means there is no usable range, so the line is marked
                        // invalid.
                        if (base == 0) {
                            append = formatting.getInvalid(max, min, prefix, suffix);
                        } else if (min != max) {
                            // Linear position of the value in its range: min 2, max 10, value 6
                            // gives 100*(6-2)/8 = 50.0; a value outside the range falls outside
                            // 0..100 and is shown as invalid.
                            double p = 100d * (value - min) / (max - min);
                            if (p >= 0 && p <= 100) {
                                append = formatting.getRangedIdentification(max, min, p, prefix, suffix);
                            } else {
                                append = formatting.getInvalid(max, min, prefix, suffix);
                            }
                        } else {
                            // min equals max, so the attribute cannot roll and only the base is
                            // shown.
                            append = formatting.getFixedIdentification(base, prefix, suffix);
                        }
                        output.set(i, line + append);
                    }
                }

                Matcher typeMatcher = TYPE_PATTERN.matcher(line);
                if(typeMatcher.find()) {
                    String roll = typeMatcher.group(3);
                    // No bracketed number means a count of 1; "[3]" gives 3.
                    int count = (roll == null) ? 1 : Integer.parseInt(roll);
                    int price = charm.getIdentifyCost(count);
                    if (price > 0) {
                        String priceString = Utils.formatNumbers(price) + " ²";
                        output.set(i, line + ChatFormatting.GREEN + " [" + priceString + "]");
                    }
                }
            }
            return output;
        }
        return null;
    }
}
