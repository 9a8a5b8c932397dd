/*
 * Models a crafted accessory whose health and elemental defences come straight from the crafted
 * definition on each call. Both tooltip builders list the name tagged with its effectiveness
 * percentage, then health and nonzero defences, requirements, identifications, type line, optional
 * restriction and the custom label. They differ only in the flag passed to createStatsTooltip.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedAccessory;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

public class CraftedAccessoryItem extends CraftedEquipmentItem implements Accessory {

    public CraftedAccessoryItem(CraftedAccessory instance, JsonObject data) {
        super(instance, data);
        // update has nothing to derive for accessories, since every stat is read from the
        // definition.
        update();
    }

    @Override
    public CraftedAccessory getInstance() {
        return (CraftedAccessory) super.getInstance();
    }

    @Override
    public CraftedAccessoryItem clone() {
        return new CraftedAccessoryItem(getInstance(), getItemData());
    }

    /**
     * Empty because health and defences are delegated to the definition rather than stored here.
     */
    @Override
    protected void update() {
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
    protected List<String> createTooltip() {
        // The identification lines are built before the header, unlike the simple view, which
        // builds them after the requirements.
        List<String> ids = createStatsTooltip(false);
        // Effectiveness is a fraction turned into a whole percent, so 0.876 becomes 88.
        String effect = ChatFormatting.AQUA + " [" + ((int) Math.round(getEffective() * 100.0)) + "%]";
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + effect);
        tooltip.add("");
        // Records whether any health or defence line was added, so the separating blank line
        // appears only then.
        boolean flag = false;
        int health = getInstance().getHealth();
        if(health != 0) {
            tooltip.add(ChatFormatting.DARK_RED + "❤ Health: " + (health > 0 ? "+" : "") + health);
            flag = true;
        }
        for(Element element: Element.getElements()) {
            int value = getElementDefence(element);
            if(value != 0) {
                // Elements with zero defence are left out.
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
                flag = true;
            }
        }
        if(flag) {
            tooltip.add("");
        }
        // The requirement lines are always followed by a blank line, even when they are empty.
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getInstance().getTypeTip());
        if(getRestriction() != null) {
            tooltip.add(getRestriction().getDisplayName());
        }
        // Custom items end with the shared custom label.
        if(isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

    @Override
    protected List<String> createSimpleTooltip() {
        // Same header as the full tooltip, with the same rounding of effectiveness to a whole
        // percent.
        String effect = ChatFormatting.AQUA + " [" + ((int) Math.round(getEffective() * 100.0)) + "%]";
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + effect);
        tooltip.add("");
        boolean flag = false;
        int health = getInstance().getHealth();
        if(health != 0) {
            tooltip.add(ChatFormatting.DARK_RED + "❤ Health: " + (health > 0 ? "+" : "") + health);
            flag = true;
        }
        for(Element element: Element.getElements()) {
            int value = getElementDefence(element);
            if(value != 0) {
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
                flag = true;
            }
        }
        if(flag) {
            tooltip.add("");
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        // The simple flag gives the condensed identification format.
        List<String> ids = createStatsTooltip(true);
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getInstance().getTypeTip());
        if(getRestriction() != null) {
            tooltip.add(getRestriction().getDisplayName());
        }
        if(isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
}
