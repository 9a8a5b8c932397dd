/*
 * An owned armour piece whose element defences combine the definition's base values with the
 * bonuses of its applied powders. The constructor calls update once the base class has parsed the
 * powders. The defence map built there feeds both getElementDefence and the tooltip. The tooltip
 * lists health and non-zero defences, any armour powder special, requirements, identifications,
 * powder slots, type and restriction.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularArmor;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegularArmorInst extends RegularEquipmentInst<RegularArmor> implements Armor {
    /**
     * Defence per element after powders, rebuilt by update; each powder element, and the opposite
     * element it affects, are keys in this map.
     */
    private final Map<Element, Integer> elementDefences = new HashMap<>();

    public RegularArmorInst(RegularArmor instance, JsonObject data) {
        super(instance, data);
        // Must follow super, which is what fills the powder list that update reads.
        update();
    }

    /**
     * Resets every element to the definition's defence before applying powders, so running it
     * again does not add the bonuses twice. For example, fire 20 and water 10 with one fire powder
     * whose defence bonus is 5 and opposite bonus is -3 becomes fire 25 and water 7.
     */
    @Override
    protected void update() {
        for (Element element : Element.getElements()) {
            elementDefences.put(element, getInstance().getElementDefence(element));
        }
        for (Powder powder : getPowders()) {
            // Unboxing here expects the powder's element to be among Element.getElements(), which
            // the loop above put in the map.
            int elementDef = elementDefences.get(powder.getElement());
            elementDefences.put(powder.getElement(), elementDef + powder.getDefenceBonus());
            int elementOppositeDef = elementDefences.get(powder.getOppositeElement());
            elementDefences.put(powder.getOppositeElement(), elementOppositeDef + powder.getOppositeDefenceBonus());
        }
    }

    @Override
    public int getHealth() {
        return getInstance().getHealth();
    }

    @Override
    public int getElementDefence(Element element) {
        // Elements missing from the map count as 0 defence.
        return elementDefences.getOrDefault(element, 0);
    }

    @Override
    protected List<String> createTooltip() {
        // Called first because it sets quality, which picks the title appended to the name.
        List<String> ids = createStatsTooltip();
        String overall = "";
        if (quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        List<String> list = Lists.newArrayList(
                getInstance().getFormattedDisplayName() + overall
        );
        list.add("");
        // Tracks whether any health or defence line was written, so the blank separator follows
        // only a non-empty block; powder special lines alone do not set it.
        boolean flag = false;
        if (getHealth() != 0) {
            list.add(ChatFormatting.DARK_RED+"\u2764 Health: " + Utils.sign(getHealth()));
            flag = true;
        }
        for (Element element : Element.getElements()) {
            int value = getElementDefence(element);
            if(value != 0) {
                list.add(element.getDisplayName() + ChatFormatting.GRAY+" Defence: " + Utils.sign(value));
                flag = true;
            }
        }
        // The special effect, if any, is chosen from the whole set of applied powders for the
        // "armor" category, and its lines are indented by three spaces.
        PowderSpecial special = Powder.getSpecialByPowders("armor", getPowders());
        if (special != null) {
            for (String s : special.getTooltip()) {
                list.add("   " + s);
            }
        }
        if (flag) {
            list.add("");
        }
        list.addAll(getInstance().getRequirementTooltip());
        list.add("");
        if (!ids.isEmpty()) {
            list.addAll(ids);
            list.add("");
        }
        list.add(getPowderString());
        list.add(getInstance().getTypeTooltip(getRoll()));
        if (getInstance().getRestriction() != null) {
            list.add(getInstance().getRestriction().getDisplayName());
        }
        return list;
    }
}
