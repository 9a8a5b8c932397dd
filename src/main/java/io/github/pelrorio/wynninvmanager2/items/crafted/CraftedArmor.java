/*
 * Crafted equipment in the armor category. FACTORY registers it under "armor" and builds it either
 * from a recipe and two materials or from saved JSON. Every instance item it creates is set to MAX
 * mode before being returned. The tooltip follows the same order as for accessories, with a
 * colored powder-slot count inserted before the type tip.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedArmorItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;

import java.util.List;

public class CraftedArmor extends CraftedWearable implements Armor {
    public final static CraftedEquipment.Factory FACTORY = new CraftedEquipment.Factory() {
        @Override
        public String getCategory() {
            return "armor";
        }

        @Override
        public CraftedArmor create(EquipmentRecipe recipe, Material material1, Material material2) {
            return new CraftedArmor(recipe, material1, material2);
        }

        @Override
        public CraftedArmor fromData(JsonObject data) {
            return new CraftedArmor(data);
        }
    };

    public CraftedArmor(EquipmentRecipe recipe, Material material1, Material material2) {
        super(recipe, material1, material2);
    }

    public CraftedArmor(JsonObject data) {
        super(data);
    }

    @Override
    public CraftedArmorItem getInstanceItem(JsonObject data) {
        CraftedArmorItem item = new CraftedArmorItem(this, data);
        item.setMode(InstanceItem.ItemMode.MAX);
        return item;
    }

    @Override
    protected List<String> createTooltip() {
        String color = getTier().getPrefix();
        List<String> tooltip = Lists.newArrayList(color + getDisplayName());
        // The defense block and the blank line before it appear only when there are defenses.
        List<String> def = getDefenseTooltip();
        if (!def.isEmpty()) {
            tooltip.add("");
            tooltip.addAll(def);
        }
        tooltip.add("");
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        List<String> attributeTooltip = core.getAttributeTooltip();
        // A trailing blank line is added only when there are attributes.
        if (!attributeTooltip.isEmpty()) {
            tooltip.addAll(attributeTooltip);
            tooltip.add("");
        }
        // The slot count is colored by value: zero or less is red, exactly one is yellow, and two
        // or more is green; for example, 3 slots shows a green 3.
        String slot = (getPowderSlots() <= 0 ? ChatFormatting.RED :
                (getPowderSlots() == 1 ? ChatFormatting.YELLOW : ChatFormatting.GREEN)) + String.valueOf(getPowderSlots());
        // The brackets are gray, and the gray is restored after the number so that only the count
        // carries its color.
        tooltip.add(ChatFormatting.GRAY + "[" + slot + ChatFormatting.GRAY + "] Powder Slots");
        tooltip.add(getTypeTip());
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
}
