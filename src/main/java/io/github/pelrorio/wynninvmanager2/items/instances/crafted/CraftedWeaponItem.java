/*
 * Turns a crafted weapon definition, together with this item's base value and powders, into final
 * neutral and elemental damage ranges and the weapon tooltips. update recomputes everything in one
 * pass. It takes the modified bases for the current base value and shifts part of the neutral base
 * into each powder's element. It then turns the bases into ranges with
 * CraftedWeapon.getDamageRange and runs them through DamageContainer.Converter. The getters and
 * both tooltip builders read the stored damage, elementDamages and special, so a change to base or
 * powders shows only after update runs again; setBaseValue calls it.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedWeapon;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.DamageContainer;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;

/**
 * Instance of CraftedWeapon
 */
public class CraftedWeaponItem extends CraftedEquipmentItem implements Weapon.Item {
    //neutral base damage
    private int rawNeutral;
    //elemental base damage
    private final Map<Element, Integer> rawElements = Maps.newHashMap();
    //neutral damage
    private FloatingRange damage = FloatingRange.FLOATING_ZERO;
    //elemental damages
    private final Map<Element, FloatingRange> elementDamages = Maps.newHashMap();
    //powder special
    private PowderSpecial special = null;

    public CraftedWeaponItem(CraftedWeapon instance, JsonObject data) {
        super(instance, data);
        // This runs after the field initializers, so rawElements and elementDamages already exist
        // when update fills them.
        update();//init
    }

    @Override
    public PowderSpecial getPowderSpecial() {
        return special;
    }

    @Override
    public CraftedWeapon getInstance() {
        return (CraftedWeapon) super.getInstance();
    }

    @Override
    public CraftedWeaponItem clone() {
        // The copy is rebuilt through getItemData and the constructor. It shares the definition
        // instance but carries its own rolls, effectiveness and base, plus whatever else the
        // parent saves.
        return new CraftedWeaponItem(getInstance(), getItemData());
    }

    @Override
    protected void update() {
        List<Powder> powders = getPowders();
        // The powder special depends on the whole powder list, so it is recomputed from scratch on
        // every update.
        special = Powder.getSpecialByPowders("weapon", powders);
        rawNeutral = getInstance().getModifiedBase(base);
        // The map is cleared and refilled so each update starts from the unpowdered bases for the
        // current base value, rather than stacking on the previous result.
        rawElements.clear();
        for (Element element: Element.getElements()) {
            rawElements.put(element, getInstance().getModifiedElementBase(element, base));
        }

        // Powders apply in list order, and each converts a share of the neutral base as already
        // reduced by earlier powders. Example: neutral 100, rate 0.2 and bonuses 3 and 6 give a
        // damage of 4 after integer division. The neutral base becomes ceil(80.0) = 80, and the
        // powder's element gains 4 + 20 = 24.
        for (Powder powder: powders) {
            double rate = powder.getDamageConvertRate();
            int damage = (powder.getMinDamageBonus() + powder.getMaxDamageBonus()) / 2;
            int lastBase = rawNeutral;
            int elemBase = rawElements.getOrDefault(powder.getElement(), 0);
            // The kept neutral is rounded up, and the element is credited with lastBase minus the
            // new neutral. So the two bases together grow by exactly the bonus, with no rounding
            // loss.
            rawNeutral = (int) Math.ceil(lastBase * (1 - rate));
            elemBase += damage + lastBase - rawNeutral;
            rawElements.put(powder.getElement(), elemBase);
        }

        // These raw ranges already include the base shifts from the loop above, so no powders are
        // passed to the converter.
        FloatingRange damage = getRawDamage();
        Map<Element, FloatingRange> elements = Maps.newHashMap();
        for (Element element: Element.getElements()) {
            elements.put(element, getRawElementDamage(element));
        }

        // damage calculation (powders are already applied to the bases)
        DamageContainer container = DamageContainer.Converter.convert(
                new DamageContainer.Adapter(damage, elements), Lists.<Powder>newArrayList());
        // These results replace the previous ones, and elementDamages is overwritten for every
        // element from Element.getElements.
        this.damage = container.getDamage();
        for (Element element: Element.getElements()) {
            elementDamages.put(element, container.getElementDamage(element));
        }
        // Clearing here also drops the parent's range cache, so the tooltips and getAttributes
        // reflect the new state.
        clearTooltip();
    }

    @Override
    public CharacterClass getCharacterClass() {
        return getInstance().getCharacterClass();
    }

    @Override
    public AttackSpeed getAttackSpeed() {
        return getInstance().getAttackSpeed();
    }

    @Override
    public FloatingRange getDamage() {
        return damage;
    }

    @Override
    public FloatingRange getElementDamage(Element element) {
        return elementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
    }

    @Override
    public AttackSpeed getRawAttackSpeed() {
        return getInstance().getAttackSpeed();
    }

    @Override
    public FloatingRange getRawDamage() {
        // Raw ranges are derived from the powder-shifted bases, so they already include the powder
        // conversion.
        return CraftedWeapon.getDamageRange(rawNeutral);
    }

    @Override
    public FloatingRange getRawElementDamage(Element element) {
        return CraftedWeapon.getDamageRange(rawElements.getOrDefault(element, 0));
    }

    @Override
    protected List<String> createTooltip() {
        List<String> ids = createStatsTooltip(false);
        // Effectiveness is shown as a rounded percent; for example, 0.855 gives [86%].
        String effect = ChatFormatting.AQUA + " [" + ((int) Math.round(getEffective() * 100)) + "%]";
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + effect);
        tooltip.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        tooltip.add("");//empty line
        // The size is recorded before the damage lines, so a blank line follows them only when at
        // least one damage or special line was added.
        int lastSize = tooltip.size();
        // A neutral range of 0-0 produces no neutral line, and elements with a 0-0 range are
        // skipped in the same way.
        if (damage.getMinValue() != 0 || damage.getMaxValue() != 0) {
            tooltip.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + damage.getMinValue() + "-" + damage.getMaxValue());
        }
        for (Element element: Element.getElements()) {
            Range elementDamage = getElementDamage(element);
            if (elementDamage.getMinValue() == 0 && elementDamage.getMaxValue() == 0)
                continue;//skip
            String s = elementDamage.getMinValue() + "-" + elementDamage.getMaxValue();
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
        }
        if (special != null) {
            for (String s : special.getTooltip()) {
                tooltip.add("   " + s);
            }
        }
        if (tooltip.size() > lastSize) {
            tooltip.add("");//empty
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        if (!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        // The footer order is the powder slots, the type tip, an optional restriction, then the
        // custom item label.
        tooltip.add(getPowderString(false));
        tooltip.add(getInstance().getTypeTip());
        if (getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        //custom item
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

    /**
     * Same layout as createTooltip, but it uses the simple stats form without maxima, the short
     * special tooltip and the simple powder string.
     */
    @Override
    protected List<String> createSimpleTooltip() {
        String effect = ChatFormatting.AQUA + " [" + ((int) Math.round(getEffective() * 100)) + "%]";
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + effect);
        tooltip.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        tooltip.add("");//empty line
        int lastSize = tooltip.size();
        if (damage.getMinValue() != 0 || damage.getMaxValue() != 0) {
            tooltip.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + damage.getMinValue() + "-" + damage.getMaxValue());
        }
        for (Element element: Element.getElements()) {
            Range elementDamage = getElementDamage(element);
            if (elementDamage.getMinValue() == 0 && elementDamage.getMaxValue() == 0)
                continue;//skip
            String s = elementDamage.getMinValue() + "-" + elementDamage.getMaxValue();
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
        }
        if (special != null) {
            for (String s : special.getTooltip(true)) {
                tooltip.add("   " + s);
            }
        }
        if (tooltip.size() > lastSize) {
            tooltip.add("");//empty
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        List<String> ids = createStatsTooltip(true);
        if (!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getPowderString(true));
        tooltip.add(getInstance().getTypeTip());
        if (getInstance().getRestriction() != null) {
            tooltip.add(getInstance().getRestriction().getDisplayName());
        }
        //custom item
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }
}
