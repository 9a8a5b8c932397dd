/*
 * An owned accessory built from a RegularAccessory definition plus its saved identification and
 * powder data. Health and element defences come straight from the definition, so powders do not
 * change them here. The tooltip stacks several blocks separated by blank lines: the name with a
 * quality title, defences, requirements, the rolled identifications, the type line and an optional
 * restriction.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularAccessory;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.List;

public class RegularAccessoryInst extends RegularEquipmentInst<RegularAccessory> implements Accessory {
    public RegularAccessoryInst(RegularAccessory instance, JsonObject data) {
        super(instance, data);
    }

    @Override
    public int getHealth() {
        return getInstance().getHealth();
    }

    @Override
    public int getElementDefence(Element element) {
        return getInstance().getElementDefence(element);
    }

    /**
     * Accessories keep no values derived from powders, so there is nothing to recompute.
     */
    @Override
    protected void update() {}

    @Override
    protected List<String> createTooltip() {
        // Must run before quality is read below, because createStatsTooltip is what sets quality;
        // it stays -1, and no title is added, when there are no ranged identifications.
        final List<String> ids = createStatsTooltip();
        String overall = "";
        if (quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        List<String> list = Lists.newArrayList(
                getInstance().getFormattedDisplayName() + overall
        );
        list.add("");
        List<String> def = getInstance().getDefenseTooltip();
        // The defence block and its blank separator appear only when the definition reports some
        // defence.
        if(!def.isEmpty()) {
            list.addAll(def);
            list.add("");
        }
        list.addAll(getInstance().getRequirementTooltip());
        list.add("");
        if (!ids.isEmpty()) {
            list.addAll(ids);
            list.add("");
        }
        list.add(getInstance().getTypeTooltip(getRoll()));
        if (getInstance().getRestriction() != null) {
            list.add(getInstance().getRestriction().getDisplayName());
        }
        return list;
    }
}
