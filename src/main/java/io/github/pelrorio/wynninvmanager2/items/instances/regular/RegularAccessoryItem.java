/*
 * Wraps a RegularAccessory definition with per-item JSON data and builds its tooltips. Health and
 * element defence come straight from the definition, because update does nothing here and no
 * powders are applied. Both tooltip builders stack the same sections, separated by blank lines:
 * the name, the defence block, requirements, identifications, the type line, restriction and the
 * custom label. Only the full builder adds a quality title after the name.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.regular;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularAccessory;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.List;

public class RegularAccessoryItem extends RegularEquipmentItem implements Accessory {

    public RegularAccessoryItem(RegularAccessory instance, JsonObject data) {
        super(instance, data);
    }

    @Override
    public RegularAccessory getInstance() {
        return (RegularAccessory) super.getInstance();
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
     * Left empty, so no per-item adjustment is kept and the two getters above read the definition
     * directly.
     */
    @Override
    protected void update() {

    }

    @Override
    public RegularAccessoryItem clone() {
        // Copies by serialising through getItemData and constructing anew, so the clone starts
        // from the same stored percents and roll count instead of sharing this item's maps.
        return new RegularAccessoryItem(getInstance(), getItemData());
    }

    @Override
    protected List<String> createTooltip() {
        // The stats lines must be built before quality is read, since createStatsTooltip(false)
        // first resets quality to -1 and then stores the new average.
        List<String> ids = createStatsTooltip(false);
        String overall = "";
        // A negative quality means no ranged identification was scored, so no title is appended.
        if(this.quality >= 0d) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(this.quality);
        }
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
        tooltip.add("");
        List<String> def = getInstance().getDefenseTooltip();
        // The defence block and its blank line are skipped when the definition has no defence
        // lines.
        if(!def.isEmpty()) {
            tooltip.addAll(def);
            tooltip.add("");
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getInstance().getTypeTooltip(getRoll()));
        if(getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        if(getInstance() instanceof CustomItem) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
    @Override
    protected List<String> createSimpleTooltip() {
        //Basic Info
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName());
        tooltip.add("");
        List<String> def = getInstance().getDefenseTooltip();
        if(!def.isEmpty()) {
            tooltip.addAll(def);
            tooltip.add("");
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        //Stats Info
        List<String> ids = createStatsTooltip(true);
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getInstance().getTypeTooltip(getRoll()));
        if(getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        if(getInstance() instanceof CustomItem) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

}
