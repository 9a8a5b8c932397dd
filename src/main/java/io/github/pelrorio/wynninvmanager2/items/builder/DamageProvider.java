/*
 * Exposes a build's normal and critical damage ranges, split into neutral and per-element parts,
 * and derives display text and an expected hit value from them. Both tooltip methods share one
 * layout: a header and a blank line, one line per nonzero component, a blank separator only when a
 * component was listed, then total and average lines that always appear. getAverageDamage weights
 * the normal and crit averages by the build's crit chance.
 */
package io.github.pelrorio.wynninvmanager2.items.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

public interface DamageProvider {
    Build getBuild();
    FloatingRange getNeutralDamage();
    FloatingRange getCritNeutralDamage();
    FloatingRange getElementDamage(Element element);
    FloatingRange getCritElementDamage(Element element);
    FloatingRange getDamage();
    FloatingRange getCritDamage();

    default List<String> getNormalDamageTooltip() {
        List<String> tooltip = Lists.newArrayList(ChatFormatting.GOLD + "Normal Damage", "");
        // Size after the header. A larger size later means at least one component line was added,
        // which earns the blank separator.
        int lastSize = tooltip.size();
        FloatingRange neutral = getNeutralDamage();
        if(!neutral.isEquals(Range.ZERO)) {
            // A constant range prints one number; otherwise it prints min-max.
            String damage = neutral.getMinValue() + "";
            if(!neutral.isConstant()) {
                damage += "-" + neutral.getMaxValue();
            }
            tooltip.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + ChatFormatting.WHITE + damage);
        }
        for(Element element : Element.getElements()) {
            FloatingRange elem = getElementDamage(element);
            if(!elem.isEquals(Range.ZERO)) {
                String damage = elem.getMinValue() + "";
                if(!elem.isConstant()) {
                    damage += "-" + elem.getMaxValue();
                }
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + ChatFormatting.WHITE + damage);
            }
        }
        if(tooltip.size() > lastSize) {
            tooltip.add("");
        }
        FloatingRange total = getDamage();

        String damage = total.getMinValue() + "";
        if(!total.isConstant()) {
            damage += "-" + total.getMaxValue();
        }
        tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Total Damage: " + ChatFormatting.WHITE + damage);
        // The average is formatted to one decimal place.
        tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + ChatFormatting.WHITE + String.format("%.1f", total.getAverage()));
        return tooltip;
    }

    default List<String> getCriticalDamageTooltip() {
        List<String> tooltip = Lists.newArrayList(ChatFormatting.YELLOW + "Critical Hit Damage (✦)", "");
        int lastSize = tooltip.size();
        // Crit ranges are held as Range, which FloatingRange is assignable to.
        Range neutral = getCritNeutralDamage();
        if(!neutral.isEquals(Range.ZERO)) {
            String damage = neutral.getMinValue() + "";
            if(!neutral.isConstant()) {
                damage += "-" + neutral.getMaxValue();
            }
            tooltip.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + ChatFormatting.WHITE + damage);
        }
        for(Element element : Element.getElements()) {
            Range elem = getCritElementDamage(element);
            if(!elem.isEquals(Range.ZERO)) {
                String damage = elem.getMinValue() + "";
                if(!elem.isConstant()) {
                    damage += "-" + elem.getMaxValue();
                }
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + ChatFormatting.WHITE + damage);
            }
        }
        if(tooltip.size() > lastSize) {
            tooltip.add("");
        }
        FloatingRange total = getCritDamage();
        String damage = total.getMinValue() + "";
        if(!total.isConstant()) {
            damage += "-" + total.getMaxValue();
        }
        tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Total Damage: " + ChatFormatting.WHITE + damage);
        tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + ChatFormatting.WHITE + String.format("%.1f", total.getAverage()));
        return tooltip;
    }

    default double getAverageDamage() {
        FloatingRange range = getDamage();
        double value = range.getAverage();
        double chance = getBuild().getCritHitChance();
        // With no crit chance, the normal average is returned unchanged. A normal average of 100,
        // crit average of 200 and chance of 0.25 give 200 * 0.25 + 100 * 0.75 = 125.
        if(chance > 0) {
            range = getCritDamage();
            value = (range.getAverage() * chance) + (value * (1 - chance));
        }
        return value;
    }
}
