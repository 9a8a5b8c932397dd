/*
 * Describes the three tiers of the archer's Escape spell, unlocked at levels 11, 26 and 46 and
 * each costing 3, where only tier III deals damage. getData returns locked data below the unlock
 * level and EscapeData otherwise, with no major-ID branch. EscapeData decides at construction
 * whether the tier damages. For III it builds one Info calculator from this enum's own modifiers,
 * writes strike lines to the tooltip and draws three rows in decorate. For the other tiers it
 * leaves the calculator null and shows a single "No Damage" line and row.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.archer;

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
import io.github.pelrorio.wynninvmanager2.utils.ColorBracket;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

public enum Escape implements Spell, DamageSpell {
    I(11, 3),
    II(26, 3),
    III(46, 3);

    private final int level;
    private final int cost;

    Escape(int level, int cost) {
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
        return getSpellName() + " " + this.name();
    }

    @Override
    public String getSpellName() {
        return "Escape";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_2;
    }

    @Override
    public String getKey() {
        // Derived from the slot's key, with each 'A' turned into 'L' and each 'B' into 'R'.
        return getSlot().getKey()
                .replace('A', 'L')
                .replace('B', 'R');
    }

    @Override
    public double getDamageModifier() {
        return this == III ? 1.00 : 0.00;
    }

    @Override
    public double getConvertRate(Element attackElement) {
        // Half of the damage converts to air for tier III; every other element and every other
        // tier get 0.
        if (this == III && attackElement.getName().equals("air")) {
            return 0.50;
        }
        return 0.00;
    }

    @Override
    public Data getData(Build build) {
        if (build.getLevel() < getUnlockLevel()) {
            return new LockedSpellData(this);
        }
        return new EscapeData(build);
    }

    public class EscapeData extends UnlockedSpellData {
        private final Info strikeDamage;

        public EscapeData(Build build) {
            super(build, Escape.this);
            if (Escape.this != III) {
                strikeDamage = null;
                // Non-damaging tiers get one gray line in place of the three damage lines.
                tooltip.add(ChatFormatting.DARK_GRAY + "No Damage");
            }else{
                strikeDamage = new Info(build, Escape.this);
                //Strike Damage
                Range range = strikeDamage.getDamage();
                // Tooltip lines always print min-max, even when the range is constant.
                String damage = ChatFormatting.GRAY + "" + range.getMinValue() +
                        "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD + "⚔ Strike Damage: " + damage);
                //Crit Damage
                range = strikeDamage.getCritDamage();
                double chance = build.getCritHitChance();
                // Crit values are dimmed to dark gray when the build has no crit chance.
                damage = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" +
                        range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW + "⚔ Strike Damage (✦): " + damage);
                //Average Damage
                double avDamage = strikeDamage.getAverageDamage();
                String avDamageString = ChatFormatting.WHITE + String.format("%.1f", avDamage);
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avDamageString);
            }
        }

        @Override
        public int decorate(TooltipContainer tooltipContainer, List<SlicingComponent> components, int posX, int posY) {
            InfoButton infoButton;
            // The null branch draws one row and returns posY plus 20. The damage branch draws
            // three rows and returns posY plus 60.
            if (strikeDamage == null) {
                infoButton = new InfoButton(posX, posY);
                String text = ChatFormatting.DARK_GRAY + "No Damage";
                infoButton.setTooltip(Lists.newArrayList(
                        ChatFormatting.AQUA + "Escape Spell", text));
                infoButton.setTooltipContainer(tooltipContainer);
                components.add(infoButton);
                // The label sits 23 px right of the button and 6 px down, matching the damage
                // rows.
                components.add(new SlicingLabel(posX + 23, posY + 6, text));
                posY += 20;
            }else{
                Range range;
                String damage, type;
                ChatFormatting prefix;
                double chance = build.getCritHitChance();
                //Strike Damage
                type = ColorBracket.RED.format("Strike") + " ";
                //Normal
                infoButton = new InfoButton(posX, posY);
                infoButton.setTooltip(strikeDamage.getNormalDamageTooltip());
                infoButton.setTooltipContainer(tooltipContainer);
                components.add(infoButton);
                range = strikeDamage.getDamage();
                damage = range.getMinValue() + "";
                // A constant range prints a single number, otherwise min-max.
                if (!range.isConstant()){
                    damage += "-" + range.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6,
                        type + ChatFormatting.GOLD + "Normal Damage: " +
                                ChatFormatting.GRAY + damage));
                posY += 20;
                //Crit
                infoButton = new InfoButton(posX, posY);
                infoButton.setTooltip(strikeDamage.getCriticalDamageTooltip());
                infoButton.setTooltipContainer(tooltipContainer);
                components.add(infoButton);
                range = strikeDamage.getCritDamage();
                damage = range.getMinValue() + "";
                if (!range.isConstant()){
                    damage += "-" + range.getMaxValue();
                }
                // Crit text is white only when the build can crit.
                prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type +
                        ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage));
                posY += 20;
                //Average
                double avDamage = strikeDamage.getAverageDamage();
                String avDamageString = ChatFormatting.WHITE + String.format("%.1f", avDamage);
                infoButton = new InfoButton(posX, posY);
                // Info offers no average tooltip, so this one is built by hand: a title, a blank
                // line, then the average.
                List<String> tooltip = Lists.newArrayList(
                        ChatFormatting.AQUA + "Escape Spell (Strike)", "");
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avDamageString);
                infoButton.setTooltip(tooltip);
                infoButton.setTooltipContainer(tooltipContainer);
                components.add(infoButton);
                components.add(new SlicingLabel(posX + 23, posY + 6, type +
                        ChatFormatting.LIGHT_PURPLE + "Average Damage: " + avDamageString));
                posY += 20;
            }

            // The caller places its next content at the returned y.
            return posY;
        }
    }
}
