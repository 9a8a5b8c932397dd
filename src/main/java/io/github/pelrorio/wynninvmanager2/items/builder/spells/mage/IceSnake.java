/*
 * Defines the three tiers of the fourth-slot Ice Snake spell, each with its unlock level and base
 * cost, along with a 0.7 damage modifier. Its conversion rate is 0.5 to water and 0 to every other
 * element. getData returns LockedSpellData below the unlock level and IceSnakeData otherwise.
 * IceSnakeData computes its damage through one Info object and appends normal, critical and
 * average damage lines to the cost tooltip. Its decorate lays out the same three figures as
 * button-and-label rows for the handbook screen.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.mage;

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

public enum IceSnake implements Spell, DamageSpell {
    I(31, 6),
    II(46, 5),
    III(66, 4);

    private final int level;
    private final int cost;
    IceSnake(int level, int cost){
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
        return "Ice Snake";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_4;
    }

    @Override
    public Data getData(Build build) {
        // A level 40 build, for example, gets data for I (level 31) but locked data for II and
        // III.
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new IceSnakeData(build);
    }

    @Override
    public double getDamageModifier() {
        return 0.7;
    }

    @Override
    public double getConvertRate(Element element) {
        // The element is matched by name, and only "water" gets a share.
        return element.getName().equals("water") ? 0.5 : 0.0;
    }

    public class IceSnakeData extends UnlockedSpellData {
        private final Info iceSnakeDamage;
        public IceSnakeData(Build build) {
            super(build, IceSnake.this);
            iceSnakeDamage = new Info(build, IceSnake.this);
            // The tooltip always shows min-max, even when both ends are equal, unlike the labels
            // in decorate.
            Range range = iceSnakeDamage.getDamage();
            String damage = ChatFormatting.GRAY + "" + range.getMinValue() +
                    "-" + range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Total Damage: " + damage);
            Range critRange = iceSnakeDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The critical range is white when the build has any critical hit chance and dark gray
            // when the chance is 0 or less.
            String crit = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" + critRange.getMinValue() +
                    "-" + critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Total Damage (✦): " + crit);
            // The average is formatted to one decimal, so 123.46 shows as 123.5.
            String avg = ChatFormatting.WHITE + String.format("%.1f", iceSnakeDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            // Three rows of 20 pixels each are laid out, so the returned y is posY + 60.
            double chance = build.getCritHitChance();
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(iceSnakeDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);

            Range range = iceSnakeDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range prints a single number, e.g. 50 rather than 50-50.
            if(!range.isConstant()){
                damage += "-" + range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6,
                    ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;

            // The second row starts at the y already advanced past the normal damage row.
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(iceSnakeDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = iceSnakeDamage.getCritDamage();
            String damage1 = range1.getMinValue() + "";
            if(!range1.isConstant()){
                damage1 += "-" + range1.getMaxValue();
            }
            // Same coloring rule as the critical line in the constructor's tooltip.
            ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6,
                    ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage1));
            posY += 20;

            String average = ChatFormatting.WHITE + String.format("%.1f", iceSnakeDamage.getAverageDamage());
            InfoButton button2 = new InfoButton(posX, posY);
            // The local list shadows the field, so the third button gets its own short list titled
            // with the spell name.
            List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.AQUA + "Ice Snake Spell", ""
            );
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            // The label sits 23 pixels right of the button and 6 pixels down, as in the other
            // rows.
            components.add(new SlicingLabel(posX + 23, posY + 6,
                    ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;

            return posY;
        }
    }
}
