/*
 * Models the three tiers of the archer's Arrow Storm spell as enum constants, each with an unlock
 * level, a cost and an arrow count. getData picks what a build sees: locked data below the unlock
 * level, HawkeyeData when the build has the HAWKEYE major ID, and StormData otherwise. StormData
 * wraps a DamageSpell in two Info calculators, one per arrow and one scaled by the arrow count. It
 * writes summary lines into the inherited tooltip when constructed and lays out six labelled rows
 * in decorate. HawkeyeData builds an inner StormData from the shared HAWKEYE modifiers and reuses
 * its lines and layout.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.archer;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.DamageSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.MajorIDSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.ColorBracket;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

public enum ArrowStorm implements Spell, DamageSpell {
    /**
     * Arguments are unlock level, cost and arrow count: every tier costs 6, while the arrows go
     * 10, 20, 60.
     */
    I(1, 6, 10),
    II(16, 6 ,20),
    III(36, 6, 60);

    /**
     * Damage profile used instead of the tier's own when the build has HAWKEYE. It ignores the
     * tier, so all three tiers share it. The modifier is read from the major ID's "damage" value
     * on every call and falls back to 0.80 when that value is absent.
     */
    private static final DamageSpell HAWKEYE = new DamageSpell() {
        @Override
        public double getDamageModifier() {
            MajorID majorID = MajorID.getMajorIDByName("HAWKEYE");
            return majorID.hasValue("damage") ? majorID.getValue("damage") : 0.80;
        }

        @Override
        public double getConvertRate(Element attackElement) {
            // Unlike the tier rates, thunder conversion here applies with no tier condition.
            if (attackElement.getName().equals("fire")) {
                return 0.15;
            }else if (attackElement.getName().equals("thunder")) {
                return 0.25;
            }
            return 0.00;
        }
    };

    private final int level;
    private final int cost;
    private final int arrows;

    ArrowStorm(int level, int cost, int arrows) {
        this.level = level;
        this.cost = cost;
        this.arrows = arrows;
    }

    /**
     * Only plain StormData uses this count; Hawkeye builds take their own count from the major ID.
     */
    public int getArrowCounts() {
        return arrows;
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
        // Appends the constant's name, so tier II yields "Arrow Storm II".
        return getSpellName() + " " + this.name();
    }

    @Override
    public String getSpellName() {
        return "Arrow Storm";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_1;
    }

    @Override
    public String getKey() {
        // Derived from the slot's key, with each 'A' turned into 'L' and each 'B' into 'R'; other
        // characters pass through unchanged.
        return getSlot().getKey()
                .replace('A', 'L')
                .replace('B', 'R');
    }

    @Override
    public double getDamageModifier() {
        return 0.30 - 0.10 * this.ordinal();
    }

    @Override
    public double getConvertRate(Element attackElement) {
        if (attackElement.getName().equals("fire")) {
            return 0.15;
        }else if (this.ordinal() > 0 && attackElement.getName().equals("thunder")) {
            return 0.25;
        }
        return 0.00;
    }

    @Override
    public Data getData(Build build) {
        // The level check runs first, so a locked tier stays locked even for a HAWKEYE build.
        if (build.getLevel() < getUnlockLevel()) {
            return new LockedSpellData(this);
        }
        if (build.getMajorIDs().contains("HAWKEYE")) {
            return new HawkeyeData(build);
        }
        return new StormData(build, arrows, this);
    }

    /**
     * Spell data for HAWKEYE builds. It keeps its own tooltip header from MajorIDSpellData but
     * delegates every number and every row to an inner StormData.
     */
    public class HawkeyeData extends MajorIDSpellData {
        private final StormData data;

        public HawkeyeData(Build build) {
            super(build, ArrowStorm.this, MajorID.getMajorIDByName("HAWKEYE").getDisplayName());
            MajorID majorID = MajorID.getMajorIDByName("HAWKEYE");
            // The "arrows" value is truncated to int and defaults to 5 when absent; the tier's own
            // arrow count is never used here.
            int arrow = majorID.hasValue("arrows") ? (int) majorID.getValue("arrows") : 5;
            this.data = new StormData(build, arrow, HAWKEYE);
            //Add basic spell info
            List<String> info = data.getBasicInfo();
            // Starting at index 1 copies every basic-info line of the inner data except the first
            // into this tooltip.
            for (int i = 1; i < info.size(); i ++) {
                tooltip.add(info.get(i));
            }
        }

        @Override
        public int decorate(TooltipContainer tooltipContainer, List<SlicingComponent> components, int posX, int posY) {
            // Layout and row count come wholly from the inner StormData, so the returned posY is
            // whatever it returns.
            return data.decorate(tooltipContainer, components, posX, posY);
        }
    }

    /**
     * Spell data for an unlocked Arrow Storm, parameterised by arrow count and damage profile so
     * both the plain and the Hawkeye paths can share it.
     */
    public class StormData extends UnlockedSpellData {
        private final Info arrowDamage;
        private final Info totalDamage;
        private final int arrowCount;

        public StormData(Build build, int arrowCount, DamageSpell damageSpell) {
            super(build, ArrowStorm.this);
            this.arrowCount = arrowCount;
            this.arrowDamage = new Info(build, damageSpell);
            // The total uses a wrapper spell whose modifier is arrowCount times the per-arrow
            // modifier and whose convert rates are unchanged. For example, tier II with 20 arrows
            // at 0.20 gives 4.0.
            this.totalDamage = new Info(build, new DamageSpell() {
                @Override
                public double getDamageModifier() {
                    return arrowCount * damageSpell.getDamageModifier();
                }

                @Override
                public double getConvertRate(Element attackElement) {
                    return damageSpell.getConvertRate(attackElement);
                }
            });
            //Total Damage
            Range multiplied;
            multiplied = totalDamage.getDamage();
            // Tooltip lines always print min-max, even for a constant range, unlike the rows in
            // decorate.
            String damage = ChatFormatting.GRAY + "" + multiplied.getMinValue() +
                    "-" + multiplied.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Total Damage (x" + arrowCount + "): " + damage);
            //Crit Damage
            multiplied = totalDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // Crit values are shown dark gray when the build has no crit chance and white
            // otherwise.
            damage = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" + multiplied.getMinValue() +
                    "-" + multiplied.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Total Damage (✦x" + arrowCount + "): " + damage);
            //Average Damage
            double avDamage = totalDamage.getAverageDamage();
            String avDamageString = ChatFormatting.WHITE + String.format("%.1f", avDamage);
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avDamageString);
        }

        @Override
        public int decorate(TooltipContainer tooltipContainer, List<SlicingComponent> components, int posX, int posY) {
            // Emits six rows, three per arrow and then three totals. Each row is an InfoButton at
            // posX with a label 23 px right and 6 px down. Every row advances posY by 20, so the
            // method returns the incoming posY plus 120.
            Range range;
            String damage, type;
            ChatFormatting prefix;
            double chance = build.getCritHitChance();
            //Per Arrow Damage
            type = ColorBracket.GREEN.format("Per Arrow") + " ";
            //Normal
            InfoButton infoButton = new InfoButton(posX, posY);
            infoButton.setTooltip(arrowDamage.getNormalDamageTooltip());
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            range = arrowDamage.getDamage();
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
            infoButton.setTooltip(arrowDamage.getCriticalDamageTooltip());
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            range = arrowDamage.getCritDamage();
            damage = range.getMinValue() + "";
            if (!range.isConstant()){
                damage += "-" + range.getMaxValue();
            }
            prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type +
                    ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage));
            posY += 20;
            //Average
            double avDamage = arrowDamage.getAverageDamage();
            String avDamageString = ChatFormatting.WHITE + String.format("%.1f", avDamage);
            infoButton = new InfoButton(posX, posY);
            // Info offers no average tooltip, so this one is built by hand: a title, a blank line,
            // then the average.
            List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.AQUA + "Arrow Storm Spell (Per Arrow)", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avDamageString);
            infoButton.setTooltip(tooltip);
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            components.add(new SlicingLabel(posX + 23, posY + 6, type +
                    ChatFormatting.LIGHT_PURPLE + "Average Damage: " + avDamageString));
            posY += 20;
            //Multiplied Damage
            type = ColorBracket.RED.format("Total") + " ";
            //Normal
            infoButton = new InfoButton(posX, posY);
            infoButton.setTooltip(totalDamage.getNormalDamageTooltip());
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            range = totalDamage.getDamage();
            damage = range.getMinValue() + "";
            if (!range.isConstant()){
                damage += "-" + range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6,
                    type + ChatFormatting.GOLD + "Normal Damage (x" + arrowCount + "): " +
                            ChatFormatting.GRAY + damage));
            posY += 20;
            //Crit
            infoButton = new InfoButton(posX, posY);
            infoButton.setTooltip(totalDamage.getCriticalDamageTooltip());
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            range = totalDamage.getCritDamage();
            damage = range.getMinValue() + "";
            if (!range.isConstant()){
                damage += "-" + range.getMaxValue();
            }
            prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type +
                    ChatFormatting.YELLOW + "Critical Hit Damage (x" + arrowCount + "): " + prefix + damage));
            posY += 20;
            //Average
            avDamage = totalDamage.getAverageDamage();
            avDamageString = ChatFormatting.WHITE + String.format("%.1f", avDamage);
            infoButton = new InfoButton(posX, posY);
            tooltip = Lists.newArrayList(
                    ChatFormatting.AQUA + "Arrow Storm Spell", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avDamageString);
            infoButton.setTooltip(tooltip);
            infoButton.setTooltipContainer(tooltipContainer);
            components.add(infoButton);
            components.add(new SlicingLabel(posX + 23, posY + 6, type +
                    ChatFormatting.LIGHT_PURPLE + "Average Damage: " + avDamageString));
            posY += 20;

            // The caller places its next content at the returned y.
            return posY;
        }
    }
}
