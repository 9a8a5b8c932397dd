/*
 * Wraps a base RegularAccessory together with the identification data of one concrete item. Health
 * and elemental defences are forwarded straight to the base accessory, so no derived state needs
 * refreshing. Its tooltip stacks the name with a quality title, defences, requirements,
 * identifications, the type line and any restriction, with blank lines between the blocks.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularAccessory;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.ArrayList;
import java.util.List;

public class RegularAccessoryItem extends RegularEquipmentItem<RegularAccessory> implements Accessory {
    public RegularAccessoryItem(RegularAccessory instance, JsonObject data) {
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

    @Override
    protected void update() {
    }

    @Override
    protected List<String> createTooltip() {
        // Must run before the header is built, because it sets quality, which the title below
        // reads.
        List<String> ids = this.createStatsTooltip();
        String overall = "";
        // quality stays -1 when no ranged identification was rated, and then no title is appended.
        if(quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        ArrayList<String> list = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
        list.add("");
        List<String> def = ((RegularAccessory)getInstance()).getDefenseTooltip();
        if(!def.isEmpty()){
            list.addAll(def);
            list.add("");
        }
        list.addAll(((RegularAccessory)getInstance()).getRequirementTooltip());
        list.add("");
        if(!ids.isEmpty()){
            list.addAll(ids);
            list.add("");
        }
        list.add(getInstance().getTypeTooltip(getRoll()));
        if(getInstance().getRestriction() != null) {
            list.add(getInstance().getRestriction().getDisplayName());
        }
        return list;
    }
}
