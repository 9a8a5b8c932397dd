/*
 * Models the shaman Uproot spell in three tiers for the fourth spell slot and turns a Build into
 * display data. getData returns locked data below the tier's unlock level. Otherwise it returns an
 * UprootData, which computes one DamageSpell.Info from the tier's modifier and earth conversion.
 * Its constructor adds damage, crit and average lines to the tooltip, and decorate lays out three
 * button-and-label rows from the same info.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.DamageSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

/**
 * All tiers cost 6; the unlock levels are 31, 46 and 66.
 */
public enum Uproot implements Spell, DamageSpell {
    I(31, 6),
    II(46, 6),
    III(66, 6);

    private final int level;
    private final int cost;

    Uproot(int level, int cost){
        this.level = level;
        this.cost = cost;
    }

    @Override
    public int getUnlockLevel() {
        return level;
    }

    @Override
    public int getCost() {
        return cost;
    }

    @Override
    public String getName() {
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Uproot";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_4;
    }

    @Override
    public double getDamageModifier() {
        return this == III ? 1 : 0.5;
    }

    /**
     * Earth conversion grows with the ordinal: 0.1 for I, 0.2 for II and about 0.3 for III, since
     * 0.1 + 2 × 0.1 is computed in floating point.
     */
    @Override
    public double getConvertRate(Element element) {
        return element.getName().equals("earth") ? 0.1 + ordinal() * 0.1 : 0;
    }

    @Override
    public Data getData(Build build) {
        // A level 40 build sees Uproot II and III as locked but gets full data for Uproot I.
        if(build.getLevel() < getUnlockLevel()) return new LockedSpellData(this);
        return new UprootData(build);
    }

    /**
     * Holds a single damage profile for the tier and builds both the summary tooltip and the
     * detailed rows from it.
     */
    public class UprootData extends UnlockedSpellData {
        private final DamageSpell.Info uprootDamage;

        public UprootData(Build build) {
            super(build, Uproot.this);
            uprootDamage = new DamageSpell.Info(build, Uproot.this);
            Range range = uprootDamage.getDamage();
            String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Uproot Damage: " + damage);
            Range critRange = uprootDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The crit range is white only when the build's crit chance is above zero.
            String crit = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY)
                + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Uproot Damage (✦): " + crit);
            String avg = ChatFormatting.WHITE + String.format("%.1f", uprootDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        /**
         * Adds three rows 20 pixels apart (normal, crit, average), with labels 23 right and 6 down
         * from each button, and returns posY + 60.
         */
        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(uprootDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = uprootDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range shows one number and other ranges show min-max, while the
            // constructor's tooltip always uses min-max.
            if(!range.isConstant()) damage += ("-" + range.getMaxValue());
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(uprootDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = uprootDamage.getCritDamage();
            String damage1 = range1.getMinValue() + "";
            if(!range1.isConstant()) damage1 += ("-" + range1.getMaxValue());
            ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage1));
            posY += 20;
            String average = ChatFormatting.WHITE + String.format("%.1f", uprootDamage.getAverageDamage());
            InfoButton button2 = new InfoButton(posX, posY);
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Uproot Spell", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;
            // The returned y lets the caller place the next component directly below these three
            // rows.
            return posY;
        }
    }
}
