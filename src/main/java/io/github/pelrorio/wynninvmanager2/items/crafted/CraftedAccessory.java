/*
 * Crafted equipment in the accessory category. FACTORY registers it under "accessory" and builds
 * it either from a recipe and two materials or from saved JSON. Every instance item it creates is
 * set to MAX mode before being returned. The tooltip stacks the tier-colored name, defenses,
 * requirements, attributes, the type tip and an optional custom label in that order.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedAccessoryItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;

import java.util.List;

public class CraftedAccessory extends CraftedWearable implements Accessory {
    public final static CraftedEquipment.Factory FACTORY = new CraftedEquipment.Factory() {
        @Override
        public String getCategory() {
            return "accessory";
        }

        @Override
        public CraftedAccessory create(EquipmentRecipe recipe, Material material1, Material material2) {
            return new CraftedAccessory(recipe, material1, material2);
        }

        @Override
        public CraftedAccessory fromData(JsonObject data) {
            return new CraftedAccessory(data);
        }
    };

    public CraftedAccessory(EquipmentRecipe recipe, Material material1, Material material2) {
        super(recipe, material1, material2);
    }

    public CraftedAccessory(JsonObject data) {
        super(data);
    }

    @Override
    public CraftedAccessoryItem getInstanceItem(JsonObject data) {
        CraftedAccessoryItem item = new CraftedAccessoryItem(this, data);
        item.setMode(InstanceItem.ItemMode.MAX);
        return item;
    }

    @Override
    protected List<String> createTooltip() {
        // The tier prefix colors the name line.
        String color = getTier().getPrefix();
        List<String> tooltip = Lists.newArrayList(color + getDisplayName());
        List<String> def = getDefenseTooltip();
        // The defense block and the blank line before it appear only when there are defenses. The
        // requirement block always follows a blank line.
        if (!def.isEmpty()) {
            tooltip.add("");
            tooltip.addAll(def);
        }
        tooltip.add("");
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        List<String> attributeTooltip = core.getAttributeTooltip();
        // The attribute block adds a trailing blank line only when it is non-empty, so an item
        // without attributes goes straight from requirements to the type tip after a single blank
        // line.
        if (!attributeTooltip.isEmpty()) {
            tooltip.addAll(attributeTooltip);
            tooltip.add("");
        }
        // There is no powder-slot line here, unlike CraftedArmor.
        tooltip.add(getTypeTip());
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
}
