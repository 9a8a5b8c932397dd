/*
 * Wraps a base RegularArmor with one concrete item's identifications and powders. Elemental
 * defences are stored in a map that update fills from the base defences plus each powder's
 * bonuses. The tooltip shows the name with a quality title, health and non-zero defences, any
 * special powder effect, requirements, identifications, powder slots, the type line and any
 * restriction.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegularArmorItem extends RegularEquipmentItem<RegularArmor> implements Armor {
    /**
     * Effective defence per element: base plus powder bonuses, filled by update.
     */
    private final Map<Element, Integer> elementDefences = new HashMap<>();

    public RegularArmorItem(RegularArmor instance, JsonObject data) {
        super(instance, data);
        // Called here because the superclass constructors never call update; by this point the
        // powders have already been parsed.
        update();
    }

    /**
     * Starts from base defences, then each powder adds its bonus to its own element and its
     * opposite bonus to the opposite element. Example: base fire 10 and water 0, with a fire
     * powder giving +3 and opposite -2, gives fire 13 and water -2.
     */
    @Override
    protected void update() {
        for (Element element : Element.getElements()) {
            elementDefences.put(element, getInstance().getElementDefence(element));
        }
        for (Powder powder : getPowders()) {
            // Unboxing requires each powder's element and opposite element to be among
            // Element.getElements(), since only those keys were filled.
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
        return elementDefences.getOrDefault(element, 0);
    }

    @Override
    protected List<String> createTooltip() {
        // Computed first so quality is set before the header reads it.
        List<String> ids = this.createStatsTooltip();
        String overall = "";
        if(quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        ArrayList<String> list = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
        list.add("");
        // Records whether any health or defence line was written, which decides whether a spacer
        // follows.
        boolean flag = false;
        if (this.getHealth() != 0) {
            list.add(ChatFormatting.DARK_RED + "\u2764 Health: " + Utils.sign(this.getHealth()));
            flag = true;
        }
        for (Element element : Element.getElements()) {
            int value = this.getElementDefence(element);
            if (value != 0) {
                list.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
                flag = true;
            }
        }
        //special powder effect
        PowderSpecial special = Powder.getSpecialByPowders("armor", this.getPowders());
        if(special != null){
            for (String s : special.getTooltip()) {
                list.add("   " + s);
            }
        }
        if (flag) {
            list.add("");
        }
        list.addAll(((RegularArmor)getInstance()).getRequirementTooltip());
        list.add("");
        if(!ids.isEmpty()){
            list.addAll(ids);
            list.add("");
        }
        list.add(this.getPowderString());
        list.add(getInstance().getTypeTooltip(getRoll()));
        if(getInstance().getRestriction() != null) {
            list.add(getInstance().getRestriction().getDisplayName());
        }
        return list;
    }
}
