package io.github.pelrorio.wynninvmanager2.utils.analysis;

import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.UnidentifiedBox;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class UnidentifiedAnalyser implements Analyser {
    /**
     * Each pattern starts with ".*" so find() accepts any prefix before the labelled text; groups
     * 1 and 2 capture the two ends of the level range.
     */
    private static final Pattern LV_PATTERN = Pattern.compile(".*§a- §7Lv\\. Range: §f(\\d+)-(\\d+)");
    private static final Pattern TIER_PATTERN = Pattern.compile(".*§a- §7Tier: §.(.+)");
    private static final Pattern TYPE_PATTERN = Pattern.compile(".*§a- §7Type: §f(.+)");

    @Override
    public List<String> analysis(ItemStack stack, List<String> tooltip) {
        UnidentifiedBox box = getBox(tooltip);
        if (box != null) {
            // Copying leaves the caller's tooltip list unchanged.
            List<String> output = new ArrayList<>(tooltip);
            output.addAll(box.getPotentialTooltip());
            return output;
        }
        return null;
    }

    public static UnidentifiedBox getBox(List<String> tooltip) {
        String name = tooltip.get(0);
        // At least ten lines are required so that indexes 7 to 9 exist; a mismatch on any of those
        // lines yields null rather than a partial box.
        if (name.contains("Unidentified ") && tooltip.size() >= 10) {
            Matcher lvMatcher = LV_PATTERN.matcher(tooltip.get(7));
            if (!lvMatcher.find()) //Level
                return null;
            // The lower bound is raised by one, so a range printed as 10-20 gives minLv 11 and
            // maxLv 20.
            int minLv = Integer.parseInt(lvMatcher.group(1)) + 1;
            int maxLv = Integer.parseInt(lvMatcher.group(2));
            Matcher tierMatcher = TIER_PATTERN.matcher(tooltip.get(8));
            if (!tierMatcher.find()) //Tier
                return null;
            Tier tier = Tier.getTierByName(tierMatcher.group(1));
            Matcher typeMatcher = TYPE_PATTERN.matcher(tooltip.get(9));
            if (!typeMatcher.find()) //Type
                return null;
            EquipmentItem.Type type = EquipmentItem.getTypeByName(typeMatcher.group(1));
            return new UnidentifiedBox(type, tier, minLv, maxLv);
        }
        return null;
    }
}
