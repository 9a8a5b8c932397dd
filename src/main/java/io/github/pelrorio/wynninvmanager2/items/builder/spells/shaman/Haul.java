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
import io.github.pelrorio.wynninvmanager2.utils.ColorBracket;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

public enum Haul implements Spell, DamageSpell {
    /**
     * Arguments are unlock level then cost; cost falls as the tier rises: 3, 2, then 1.
     */
    I(11, 3),
    II(26, 2),
    III(46, 1);

    private final int level;
    private final int cost;

    Haul(int level, int cost) {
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
        // E.g. III yields "Haul III".
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Haul";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_2;
    }

    @Override
    public double getDamageModifier() {
        return this == I ? 0 : 1.0;
    }

    @Override
    public double getConvertRate(Element element) {
        return this != I && element.getName().equals("thunder") ? 0.2 : 0.0;
    }

    @Override
    public Data getData(Build build) {
        // A build exactly at the unlock level counts as unlocked; e.g. level 25 against II (unlock
        // 26) yields LockedSpellData.
        if (build.getLevel() < getUnlockLevel()) {
            return new LockedSpellData(this);
        }
        return new HaulData(build);
    }

    public class HaulData extends UnlockedSpellData {
        /**
         * Null exactly when the tier is I; decorate relies on this to choose between its one-row
         * and three-row layouts.
         */
        private final Info joltDamage;

        public HaulData(Build build) {
            super(build, Haul.this);
            if (Haul.this == I) {
                joltDamage = null;
                tooltip.add(ChatFormatting.DARK_GRAY + "No Damage");
            } else {
                joltDamage = new Info(build, Haul.this);
                Range range = joltDamage.getDamage();
                String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD + "⚔ Jolt Damage: " + damage);
                Range critRange = joltDamage.getCritDamage();
                double chance = build.getCritHitChance();
                // Critical damage is dimmed when the build's critical hit chance is zero or less.
                String crit = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY)
                        + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW + "⚔ Jolt Damage (✦): " + crit);
                String avg = ChatFormatting.WHITE + String.format("%.1f", joltDamage.getAverageDamage());
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
            }
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            if (joltDamage == null) {
                InfoButton button = new InfoButton(posX, posY);
                String text = ChatFormatting.DARK_GRAY + "No Damage";
                button.setTooltip(Lists.newArrayList(ChatFormatting.AQUA + "Haul Spell", text));
                button.setTooltipContainer(container);
                components.add(button);
                components.add(new SlicingLabel(posX + 23, posY + 6, text));
                posY += 20;
            } else {
                double chance = build.getCritHitChance();
                // The red-bracketed "Jolt" prefix labels every damage row of the other branch.
                String type = ColorBracket.RED.format("Jolt") + " ";
                InfoButton button = new InfoButton(posX, posY);
                button.setTooltip(joltDamage.getNormalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                Range range = joltDamage.getDamage();
                String damage = range.getMinValue() + "";
                // Single value when min equals max, otherwise "min-max", e.g. 8-14.
                if (!range.isConstant()) {
                    damage += "-" + range.getMaxValue();
                }
                // Labels are offset 23 pixels right of and 6 pixels below their button.
                components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD
                        + "Normal Damage: " + ChatFormatting.GRAY + damage));
                posY += 20;

                button = new InfoButton(posX, posY);
                button.setTooltip(joltDamage.getCriticalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                range = joltDamage.getCritDamage();
                damage = range.getMinValue() + "";
                if (!range.isConstant()) {
                    damage += "-" + range.getMaxValue();
                }
                // Same dimming rule as the constructor's critical line, so both views agree for a
                // given build.
                ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW
                        + "Critical Hit Damage: " + prefix + damage));
                posY += 20;

                String average = ChatFormatting.WHITE + String.format("%.1f", joltDamage.getAverageDamage());
                button = new InfoButton(posX, posY);
                // The average row gets a hand-built tooltip: a header, a blank line, then the
                // formatted average.
                List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Haul Spell (Jolt)", "");
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
                button.setTooltip(tooltip);
                button.setTooltipContainer(container);
                components.add(button);
                components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE
                        + "Average Damage: " + average));
                posY += 20;
            }
            // Returns the y position below whatever was drawn: posY + 20 for tier I, posY + 60
            // otherwise.
            return posY;
        }
    }

}
