/*
 * Wraps a RegularWeapon definition and keeps its damage after powders are applied. update collects
 * the definition's neutral and element damages and passes them, with the current powders, through
 * DamageContainer.Converter. It then stores the resulting neutral and per-element ranges and the
 * weapon powder special, and clears the cached tooltips. getDamage, getElementDamage and
 * getPowderSpecial return these converted values, while the getRaw methods return the definition's
 * own values. Both tooltip builders list attack speed, non-zero damages, the special,
 * requirements, identifications, the powder line, type, restriction and the custom label.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.regular;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularWeapon;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.DamageContainer;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;

public class RegularWeaponItem extends RegularEquipmentItem implements Weapon.Item {
    /**
     * Neutral damage after conversion, FLOATING_ZERO until update has run.
     */
    private FloatingRange damage;
    /**
     * Per-element damage after conversion; each update overwrites the entry for every element.
     */
    private final Map<Element, FloatingRange> elementDamages;
    /**
     * Powder special for the current powders, or null when they form none.
     */
    private PowderSpecial special;

    public RegularWeaponItem(RegularWeapon instance, JsonObject data) {
        super(instance, data);
        this.damage = FloatingRange.FLOATING_ZERO;
        this.elementDamages = Maps.newHashMap();
        this.special = null;
        // update must come after these assignments because it writes into elementDamages and
        // reassigns damage and special.
        update();
    }

    @Override
    public PowderSpecial getPowderSpecial() {
        return special;
    }

    @Override
    public RegularWeapon getInstance() {
        return (RegularWeapon) super.getInstance();
    }

    @Override
    public RegularWeaponItem clone() {
        return new RegularWeaponItem(getInstance(), getItemData());
    }

    @Override
    protected void update() {
        Map<Element, FloatingRange> damages = Maps.newHashMap();
        for(Element element : Element.getElements()) {
            damages.put(element, getInstance().getElementDamage(element));
        }
        List<Powder> powders = getPowders();
        // The converter receives the definition's neutral damage, the per-element map and the
        // powder list, and the results below are read from the container it returns.
        DamageContainer container = DamageContainer.Converter.convert(new DamageContainer.Adapter(getInstance().getDamage(), damages), powders);
        // The special is looked up under the "weapon" key from the same powder list used for
        // conversion.
        this.special = Powder.getSpecialByPowders("weapon", powders);
        this.damage = container.getDamage();
        for(Element element : Element.getElements()) {
            elementDamages.put(element, container.getElementDamage(element));
        }
        // Clearing also resets the parent's attribute cache, so both tooltips rebuild with the new
        // damages.
        clearTooltip();
    }

    @Override
    protected List<String> createSimpleTooltip() {
        //Basic Info
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName());
        // The attack speed line always follows the name and comes from the definition, since
        // powders do not change it here.
        tooltip.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        tooltip.add("");
        //Add element damages
        int lastSize = tooltip.size();
        // Neutral damage is hidden only when both ends of the range are 0, and element lines
        // follow the same rule.
        if(!(damage.getMinValue() == 0 && damage.getMaxValue() == 0)) {
            tooltip.add(ChatFormatting.GOLD + "\u2723 Neutral Damage: " + damage.getMinValue() + "-" + damage.getMaxValue());
        }
        for(Element element : Element.getElements()) {
            Range elementDamage = getElementDamage(element);
            if(elementDamage.getMinValue() == 0 && elementDamage.getMaxValue() == 0) {
                continue;
            }
            String s = elementDamage.getMinValue() + "-" + elementDamage.getMaxValue();
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
        }
        if(special != null) {
            // The simple variant of the special's lines, indented by three spaces like the full
            // one.
            for(String s : special.getTooltip(true)) {
                tooltip.add("   " + s);
            }
        }
        if(tooltip.size() > lastSize) {
            tooltip.add("");
        }
        //Add requirements
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        //Stats Info
        List<String> ids = createStatsTooltip(true);
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        tooltip.add(getPowderString(true));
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
    protected List<String> createTooltip() {
        // Built first because this call resets quality and then computes the value read for the
        // title.
        List<String> ids = createStatsTooltip(false);
        String overall = "";
        if(this.quality >= 0d) {
            AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
            overall = formatting.getTitle(this.quality);
        }
        List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
        tooltip.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        tooltip.add("");
        //Add element damages
        int lastSize = tooltip.size();
        if(!(damage.getMinValue() == 0 && damage.getMaxValue() == 0)) {
            tooltip.add(ChatFormatting.GOLD + "\u2723 Neutral Damage: " + damage.getMinValue() + "-" + damage.getMaxValue());
        }
        for(Element element : Element.getElements()) {
            Range elementDamage = getElementDamage(element);
            if(elementDamage.getMinValue() == 0 && elementDamage.getMaxValue() == 0) {
                continue;
            }
            String s = elementDamage.getMinValue() + "-" + elementDamage.getMaxValue();
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
        }
        if(special != null) {
            for(String s : special.getTooltip()) {
                tooltip.add("   " + s);
            }
        }
        if(tooltip.size() > lastSize) {
            tooltip.add("");
        }
        //Add requirements
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        if(!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        // This is the full powder line; the simple builder passes true.
        tooltip.add(getPowderString(false));
        // The type line receives the stored identification roll count.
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

    /**
     * The raw getters skip the powder conversion and return the definition's values; attack speed
     * is the same in both forms.
     */
    @Override
    public AttackSpeed getRawAttackSpeed() {
        return getInstance().getAttackSpeed();
    }

    @Override
    public FloatingRange getRawDamage() {
        return getInstance().getDamage();
    }

    @Override
    public FloatingRange getRawElementDamage(Element element) {
        return getInstance().getElementDamage(element);
    }
}
