/*
 * Defines three ranks of a warrior spell, each with an unlock level and a cost, and turns a Build
 * into handbook display data. getData returns a locked placeholder below the unlock level and
 * otherwise a WarScreamData. WarScreamData computes a DamageSpell.Info for the scream and, from
 * rank II, one for the AIR_SHOUT part. The constructor writes only scream lines into the inherited
 * tooltip, while decorate lays out rows for the scream and, when present, the air shout.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior;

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

public enum WarScream implements Spell, DamageSpell{
    /**
     * Unlock level then cost: ranks unlock at 31, 46 and 66, and each costs 6.
     */
    I(31, 6), II(46, 6), III(66, 6);
    /**
     * Public extra part for ranks II and III, with modifier 0.3, 0.75 fire and 0.25 air. These
     * rates match this enum's own rates from rank II on.
     */
    public static final DamageSpell AIR_SHOUT = new DamageSpell(){
        @Override
        public double getDamageModifier() {
            return 0.3;
        }

        @Override
        public double getConvertRate(Element element) {
            if(element.getName().equals("fire")){
                return 0.75;
            }
            if(element.getName().equals("air")){
                return 0.25;
            }
            return 0;
        }
    };
    private final int level;
    private final int cost;

    WarScream(int unlockLevel, int cost) {
        this.level = unlockLevel;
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
        // Yields names like "War Scream I".
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "War Scream";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_4;
    }

    /**
     * The main scream modifier is 0.5 at every rank.
     */
    @Override
    public double getDamageModifier() {
        return 0.5;
    }

    @Override
    public double getConvertRate(Element element) {
        if(element.getName().equals("fire")){
            return this == I?0:0.75;
        }
        if(element.getName().equals("air")){
            return 0.25;
        }
        return 0;
    }

    @Override
    public Data getData(Build build) {
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new WarScreamData(build);
    }

    /**
     * Non-static inner class that reads the rank through WarScream.this. airShoutDamage is null at
     * rank I, and decorate uses that null to skip the air shout rows.
     */
    public class WarScreamData extends UnlockedSpellData{
        private final DamageSpell.Info screamDamage;
        private final DamageSpell.Info airShoutDamage;

        public WarScreamData(Build build) {
            super(build, WarScream.this);
            this.screamDamage = new DamageSpell.Info(build, WarScream.this);
            if(WarScream.this == WarScream.I){
                airShoutDamage = null;
            }else{
                airShoutDamage = new DamageSpell.Info(build, AIR_SHOUT);
            }
            // At every rank these tooltip lines cover only the scream; air shout damage appears
            // only through decorate.
            Range range = screamDamage.getDamage();
            String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "\u2694 Scream Damage: " + damage);
            Range critRange = screamDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The crit range is white when crit chance is above 0 and dark gray otherwise.
            String crit = (chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY) + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "\u2694 Scream Damage (\u2726): " + crit);
            String avg = ChatFormatting.WHITE + "" + String.format("%.1f", screamDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + avg);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            String type = ColorBracket.GREEN.format("Scream") + " ";
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(screamDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = screamDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range prints a single number instead of min-max.
            if(!range.isConstant()){
                damage += "-"+range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(screamDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = screamDamage.getCritDamage();
            String damage1 = range1.getMinValue() + "";
            if(!range1.isConstant()){
                damage1 += "-"+range1.getMaxValue();
            }
            ChatFormatting prefix = chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix +damage1));
            posY += 20;

            String average = ChatFormatting.WHITE + "" + String.format("%.1f", screamDamage.getAverageDamage());
            InfoButton button2 = new InfoButton(posX, posY);
            // The average tooltip is built here: a title line, an empty spacer, then the average.
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "War Scream Spell (Scream)", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;
            // The air shout rows repeat the scream's three rows using the part's own Info, under a
            // white "Air Shout" tag.
            if(airShoutDamage != null){
                String type1 = ColorBracket.WHITE.format("Air Shout") + " ";
                InfoButton button3 = new InfoButton(posX, posY);
                button3.setTooltip(airShoutDamage.getNormalDamageTooltip());
                button3.setTooltipContainer(container);
                components.add(button3);
                Range range2 = airShoutDamage.getDamage();
                String damage2 = range2.getMinValue() + "";
                if(!range2.isConstant()){
                    damage2 += "-"+range2.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage2));
                posY += 20;
                InfoButton button4 = new InfoButton(posX, posY);
                button4.setTooltip(airShoutDamage.getCriticalDamageTooltip());
                button4.setTooltipContainer(container);
                components.add(button4);
                Range range3 = airShoutDamage.getCritDamage();
                String damage3 = range3.getMinValue() + "";
                if(!range3.isConstant()){
                    damage3 += "-"+range3.getMaxValue();
                }
                ChatFormatting prefix1 = chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix1 + damage3));
                posY += 20;
                String average1 = ChatFormatting.WHITE + "" + String.format("%.1f", airShoutDamage.getAverageDamage());
                InfoButton button5 = new InfoButton(posX, posY);
                List<String> tooltip1 = Lists.newArrayList(ChatFormatting.AQUA + "War Scream Spell (Air Shout)", "");
                tooltip1.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average1);
                button5.setTooltip(tooltip1);
                button5.setTooltipContainer(container);
                components.add(button5);
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average1));
                posY += 20;
            }
            // The caller uses this y to place whatever follows below these rows.
            return posY;
        }
    }
}
