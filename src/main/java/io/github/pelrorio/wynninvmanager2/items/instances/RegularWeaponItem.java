/*
 * Works out a weapon's effective damage and builds its tooltip. Both constructors allocate the
 * neutral range and the per-element map, then call update(). update() loads the base weapon values
 * and moves part of the neutral damage into each powder's element. createTooltip() reads the
 * resulting arrays, so update() must run before the tooltip is built.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularWeapon;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RegularWeaponItem implements Weapon that represents a regular weapon item in player's inventory
 */
public class RegularWeaponItem extends RegularEquipmentItem<RegularWeapon> implements Weapon{
    /**
     * Holds [min, max] neutral damage after powder conversion.
     */
    private final int[] damage; //neutral damage
    /**
     * Maps each element to its [min, max] damage; update() adds powder conversions to these arrays
     * in place.
     */
    private final Map<Element, int[]> elementDamages;

    public RegularWeaponItem(RegularWeapon instance) {
        super(instance);
        this.damage = new int[2];
        this.elementDamages = new HashMap<>();
        // The fields are assigned before this call because update() writes into them.
        update();
    }

    public RegularWeaponItem(RegularWeapon instance, JsonObject data) {
        super(instance, data);
        this.damage = new int[2];
        this.elementDamages = new HashMap<>();
        update();
    }

    @Override
    protected void update() {
        damage[0] = getInstance().getMinDamage();
        damage[1] = getInstance().getMaxDamage();
        for(Element element : Element.getElements()) {
            elementDamages.put(element, getInstance().getElementDamage(element));
        }
        //powders
        for(Powder powder : getPowders()) {
            //get conversion damage
            double cMin = getInstance().getMinDamage() * powder.getDamageConvertRate();
            // Conversion is always taken from the base damage, not from what remains. For example,
            // base 10-20 with rate 0.25 gives cMin 2.5 and cMax 5.0.
            double cMax = getInstance().getMaxDamage() * powder.getDamageConvertRate();
            // The powder's element must be one of Element.getElements(), or this lookup returns
            // null.
            int[] elementDamage = elementDamages.get(powder.getElement());
            //convert
            elementDamage[0] += powder.getMinDamageBonus() + Math.min(damage[0], (int) Math.floor(cMin));
            elementDamage[1] += powder.getMaxDamageBonus() + Math.min(damage[1], (int) Math.floor(cMax));
            // Neutral loses the ceiling while the element gains the floor, so fractions are
            // dropped. In the example, neutral becomes 7-15 and the element gains 2-5 plus the
            // bonuses. The min() caps keep neutral from going below zero across several powders.
            damage[0] -= Math.min(damage[0], (int) Math.ceil(cMin));
            damage[1] -= Math.min(damage[1], (int) Math.ceil(cMax));
        }
        clearTooltip();
    }

    @Override
    protected List<String> createTooltip() {
        // The stats are built first so that their emptiness can decide whether a trailing blank
        // line is added.
        List<String> ids = createStatsTooltip();

        String overall = "";
        // A negative quality appends no quality title to the name.
        if(quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        List<String> list = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
        list.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        list.add("");
        // The neutral line is skipped when both values are zero, as after full conversion.
        if(damage[0] != 0 || damage[1] != 0) {
            list.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + damage[0] + "-" + damage[1]);
        }
        for(Element element : Element.getElements()){
            int[] elementDamage = getElementDamage(element);
            if(elementDamage[0] == 0 && elementDamage[1] == 0) continue;
            String s = elementDamage[0] + "-" + elementDamage[1];
            list.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
        }
        // A powder special's lines, if any, are indented three spaces under the damage lines.
        PowderSpecial special = Powder.getSpecialByPowders("weapon", getPowders());
        if(special != null) {
            for(String s : special.getTooltip()) {
                list.add("   " + s);
            }
        }
        //requirement
        list.add("");
        list.addAll(getInstance().getRequirementTooltip());
        list.add("");
        if(!ids.isEmpty()) {
            list.addAll(ids);
            list.add("");
        }
        list.add(getPowderString());
        list.add(getInstance().getTypeTooltip(getRoll()));
        // The restriction line appears only when the weapon has one.
        if(getInstance().getRestriction() != null) {
            list.add(getInstance().getRestriction().getDisplayName());
        }
        return list;
    }

    @Override
    public AttackSpeed getAttackSpeed() {
        return getInstance().getAttackSpeed();
    }

    @Override
    public int getMinDamage() {
        return damage[0];
    }

    @Override
    public int getMaxDamage() {
        return damage[1];
    }

    @Override
    public int[] getElementDamage(Element element) {
        int[] damages = elementDamages.get(element);
        // Returns a copy, so callers can't change the stored arrays; an unknown element yields
        // 0-0.
        return damages == null ? new int[]{0, 0} :
                new int[]{damages[0], damages[1]};
    }
}
