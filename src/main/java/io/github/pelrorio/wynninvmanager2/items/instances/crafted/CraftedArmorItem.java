/*
 * Models crafted armour that keeps its own map of elemental defences: the definition's values plus
 * the bonuses of applied powders. update rebuilds the map, and the constructor calls it after the
 * map exists. Health still comes from the definition. Both tooltips add the powder special lines
 * for the current powder set and a powder summary; the simple view passes true to the special, the
 * powder string and the stats builder.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedArmor;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CraftedArmorItem extends CraftedEquipmentItem implements Armor {
    /**
     * Filled by update; elements missing from the map read as 0 defence.
     */
    private final Map<Element, Integer> elementDefences;

    public CraftedArmorItem(CraftedArmor instance, JsonObject data) {
        super(instance, data);
        this.elementDefences = new HashMap<>();
        // Runs after the map is assigned, since update writes into it.
        update();
    }

    @Override
    public CraftedArmor getInstance() {
        return (CraftedArmor) super.getInstance();
    }

    @Override
    public int getHealth() {
        return getInstance().getHealth();
    }

    @Override
    public int getElementDefence(Element element) {
        return elementDefences.getOrDefault(element, 0);
    }

    @Override
    public CraftedArmorItem clone() {
        return new CraftedArmorItem(getInstance(), getItemData());
    }

    /**
     * Every element is first reset to its base value, so repeated calls never stack powder
     * bonuses. Each powder then adds its bonus to its own element and its opposite bonus to the
     * opposite element. For example, base defences of 10 and 10 with bonuses 3 and -2 end as 13
     * and 8.
     */
    @Override
    protected void update() {
        for(Element element: Element.getElements()) {
            elementDefences.put(element, getInstance().getElementDefence(element));
        }
        for(Powder powder: getPowders()) {
            // The lookup unboxes a stored value, so it expects the powder's element to have been
            // seeded by the first loop.
            int elementDef = elementDefences.get(powder.getElement());
            elementDefences.put(powder.getElement(), elementDef + powder.getDefenceBonus());
            int elementOppositeDef = elementDefences.get(powder.getOppositeElement());
            elementDefences.put(powder.getOppositeElement(), elementOppositeDef + powder.getOppositeDefenceBonus());
        }
    }

    @Override
    protected List<String> createTooltip() {
        // The identification lines are built before the header, as in the accessory tooltip.
        List<String> ids = createStatsTooltip(false);
        // Effectiveness is a fraction shown as a rounded whole percent.
        String effect = ChatFormatting.AQUA + " [" + ((int) Math.round(getEffective() * 100.0)) + "%]";
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + effect);
        tooltip.add("");
        // Set when any health or defence line is added; the special lines alone do not trigger the
        // blank separator.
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
        // Looks up the armour special matching the current powder combination; null means none
        // applies, and its lines are indented by three spaces.
        PowderSpecial special = Powder.getSpecialByPowders("armor", getPowders());
        if(special != null) {
            for(String s: special.getTooltip()) {
                tooltip.add("   " + s);
            }
        }
        if(flag) {
            tooltip.add("");
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        // The powder summary comes before the type line.
        tooltip.add(getPowderString(false));
        tooltip.add(getInstance().getTypeTip());
        // The restriction is read from the definition here, not through getRestriction.
        if(getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        if(isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

    @Override
    protected List<String> createSimpleTooltip() {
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
        PowderSpecial special = Powder.getSpecialByPowders("armor", getPowders());
        if(special != null) {
            // Passing true asks the special for its condensed tooltip lines.
            for(String s: special.getTooltip(true)) {
                tooltip.add("   " + s);
            }
        }
        if(flag) {
            tooltip.add("");
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        // The condensed stats follow the requirements.
        List<String> ids = createStatsTooltip(true);
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        // The powder summary is requested in its simple form.
        tooltip.add(getPowderString(true));
        tooltip.add(getInstance().getTypeTip());
        if(getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        if(isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
}
