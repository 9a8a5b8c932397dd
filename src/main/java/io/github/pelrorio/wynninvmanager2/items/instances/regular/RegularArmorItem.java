/*
 * Wraps a RegularArmor definition and adds the effect of applied powders on element defences.
 * update starts from the definition's defence for every element. For each powder, it adds the
 * powder's bonus to its own element and its opposite bonus to the opposite element.
 * getElementDefence reads this adjusted map, while health still comes from the definition. Both
 * tooltip builders share one layout and differ in the quality title, the special and powder-line
 * variants, and the simple stats lines.
 */
package io.github.pelrorio.wynninvmanager2.items.instances.regular;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularArmor;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.List;
import java.util.Map;

public class RegularArmorItem extends RegularEquipmentItem implements Armor {
	/**
	 * Element defences after powders, refilled by update and read by getElementDefence and both
	 * tooltips.
	 */
	private final Map<Element, Integer> elementDefences = Maps.newHashMap();

	public RegularArmorItem(RegularArmor instance, JsonObject data) {
		super(instance, data);
		// By this point the field initializer has run, so update writes into an existing map.
		update();
	}

	@Override
	public RegularArmor getInstance() {
		return (RegularArmor) super.getInstance();
	}

	@Override
	public RegularArmorItem clone() {
		return new RegularArmorItem(getInstance(), getItemData());
	}

	@Override
	protected void update() {
		// Every element is seeded first because the powder loop reads each entry back with get and
		// unboxes it to int.
		for(Element element : Element.getElements()) {
			elementDefences.put(element, getInstance().getElementDefence(element));
		}
		// Example: a base defence of 20 and two powders of that element, each with a defence bonus
		// of 5, give 30. Each powder also adds its opposite bonus once to the opposite element.
		for(Powder powder : getPowders()) {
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
		// Returns the powder-adjusted value, with 0 for any element missing from the map.
		return elementDefences.getOrDefault(element, 0);
	}

	@Override
	protected List<String> createTooltip() {
		// Built first because this call resets quality and then computes the value checked just
		// below.
		List<String> ids = createStatsTooltip(false);
		String overall = "";
		if(this.quality >= 0d) {
			AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
			overall = formatting.getTitle(this.quality);
		}
		List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName() + overall);
		tooltip.add("");
		// Only the health and defence lines set flag, which decides whether a blank separator
		// closes this block.
		boolean flag = false;
		if(getHealth() != 0) {
			tooltip.add(ChatFormatting.DARK_RED + "\u2764 Health: " + Utils.sign(getHealth()));
			flag = true;
		}
		for(Element element : Element.getElements()) {
			int value = getElementDefence(element);
			if(value != 0) {
				tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
				flag = true;
			}
		}
		// The special is looked up under the "armor" key from the current powders, and its lines
		// are indented by three spaces.
		PowderSpecial special = Powder.getSpecialByPowders("armor", getPowders());
		if(special != null) {
			for(String s : special.getTooltip()) {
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
		// This is the full powder line; the simple builder passes true.
		tooltip.add(getPowderString(false));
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
	protected List<String> createSimpleTooltip() {
		//Basic Info
		List<String> tooltip = Lists.newArrayList(getInstance().getFormattedDisplayName());
		tooltip.add("");
		boolean flag = false;
		if(getHealth() != 0) {
			tooltip.add(ChatFormatting.DARK_RED + "\u2764 Health: " + Utils.sign(getHealth()));
			flag = true;
		}
		for(Element element : Element.getElements()) {
			int value = getElementDefence(element);
			if(value != 0) {
				tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.sign(value));
				flag = true;
			}
		}
		PowderSpecial special = Powder.getSpecialByPowders("armor", getPowders());
		if(special != null) {
			for(String s : special.getTooltip(true)) {
				tooltip.add("   " + s);
			}
		}
		if(flag) {
			tooltip.add("");
		}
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
}
