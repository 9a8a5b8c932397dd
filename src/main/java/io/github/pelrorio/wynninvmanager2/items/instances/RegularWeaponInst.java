/*
 * An owned weapon whose damage is split between neutral and elemental after its powders convert
 * part of the neutral damage. update computes these arrays from the definition and the parsed
 * powders. getMinDamage, getMaxDamage, getElementDamage and the tooltip all read them. The tooltip
 * shows attack speed, non-zero damage lines, any weapon powder special, requirements,
 * identifications, powder slots, type and restriction.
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

public class RegularWeaponInst extends RegularEquipmentInst<RegularWeapon> implements Weapon {
    /**
     * Neutral [min, max] that is left after powder conversion.
     */
    private final int[] damage = new int[2];
    /**
     * Elemental [min, max] per element, including base values and powder gains.
     */
    private final Map<Element, int[]> elementDamages = new HashMap<>();

    public RegularWeaponInst(RegularWeapon instance) {
        super(instance);
        update();
    }

    public RegularWeaponInst(RegularWeapon instance, JsonObject data) {
        super(instance, data);
        // Runs after super so that getPowders already holds the parsed powders.
        update();
    }

    @Override
    protected void update() {
        damage[0] = getInstance().getMinDamage();
        damage[1] = getInstance().getMaxDamage();
        for (Element element : Element.getElements()) {
            elementDamages.put(element, getInstance().getElementDamage(element));
        }
        for (Powder powder : getPowders()) {
            double cMin = getInstance().getMinDamage() * powder.getDamageConvertRate();
            double cMax = getInstance().getMaxDamage() * powder.getDamageConvertRate();
            // The array taken from the map is changed in place, so the gains accumulate across
            // powders of the same element.
            int[] ints = elementDamages.get(powder.getElement());
            ints[0] += powder.getMinDamageBonus() + Math.min(damage[0], (int)Math.floor(cMin));
            ints[1] += powder.getMaxDamageBonus() + Math.min(damage[1], (int)Math.floor(cMax));
            damage[0] -= Math.min(damage[0], (int)Math.ceil(cMin));
            damage[1] -= Math.min(damage[1], (int)Math.ceil(cMax));
        }
        clearTooltip();
    }

    @Override
    protected List<String> createTooltip() {
        List<String> ids = createStatsTooltip();
        String overall = "";
        if (quality >= 0) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(quality);
        }
        List<String> list = Lists.newArrayList(
                getInstance().getFormattedDisplayName() + overall
        );
        list.add(ChatFormatting.GRAY+getAttackSpeed().getDisplayName());
        list.add("");
        // The neutral line is hidden when both bounds are 0, for example after powders have
        // converted all of it.
        if (damage[0] != 0 || damage[1] != 0) {
            list.add(ChatFormatting.GOLD+"\u2723 Neutral Damage: " + damage[0] + "-" + damage[1]);
        }
        for (Element element : Element.getElements()) {
            int[] elementDamage = getElementDamage(element);
            // Elements with 0-0 damage are left out of the tooltip.
            if (elementDamage[0] == 0 && elementDamage[1]== 0) continue;
            String s = elementDamage[0] + "-" + elementDamage[1];
            list.add(element.getDisplayName() + ChatFormatting.GRAY+" Damage: " + s);
        }
        // The special effect is picked from the whole powder set for the "weapon" category.
        PowderSpecial special = Powder.getSpecialByPowders("weapon", getPowders());
        if (special != null) {
            for (String s : special.getTooltip()) {
                list.add("   " + s);
            }
        }
        list.add("");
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

    /**
     * Returns a new array so callers cannot alter the stored values; an element with no entry
     * gives {0, 0}.
     */
    @Override
    public int[] getElementDamage(Element element) {
        int[] ints = elementDamages.get(element);
        return ints == null ? new int[]{0, 0} : new int[]{ints[0], ints[1]};
    }
}
