/*
 * Describes the three tiers of the archer Arrow Shield spell and turns a build into its damage
 * figures for the handbook. getData returns locked data below the tier's unlock level and
 * otherwise returns a ShieldData. ShieldData builds one Info for the shield hit. On tier III it
 * also builds a second Info for an Arrow Rain part, using an inline DamageSpell with its own
 * modifier and conversion. The constructor fills the inherited tooltip from the shield Info only.
 * decorate draws three shield rows, and on tier III it adds three rain rows. It returns the y
 * below the last row.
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

public enum ArrowShield implements Spell, DamageSpell {
    I(31, 8),
    II(46, 10),
    III(66, 10)
    ;

    private final int level;
    private final int cost;

    ArrowShield(int level, int cost){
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
        return this.getSpellName() + " " + this.name();
    }

    @Override
    public String getSpellName() {
        return "Arrow Shield";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_4;
    }

    @Override
    public String getKey() {
        return getSlot().getKey().replace('A','L').replace('B','R');
    }

    @Override
    public double getDamageModifier() {
        return this==I?1.5D:1D;
    }

    @Override
    public double getConvertRate(Element element) {
        // Only an element named exactly "air" converts, at 0.3 on every tier; any other name gives
        // 0.0.
        if(element.getName().equals("air")){
            return 0.3;
        }
        return 0.0d;
    }

    @Override
    public Data getData(Build build) {
        // A level-40 build asking for II (level 46) gets locked data. Reaching level 46 exactly
        // unlocks it.
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new ShieldData(build);
    }

    public class ShieldData extends UnlockedSpellData {
        private final Info shieldDamage;
        private final Info rainDamage;

        public ShieldData(Build build) {
            super(build, ArrowShield.this);
            this.shieldDamage = new Info(build, ArrowShield.this);
            // ArrowShield.this is the constant that created this data, so only the ShieldData of
            // III gets a rain part.
            if(ArrowShield.this == III) {
                // This DamageSpell exists only to give the rain part its own numbers: a modifier
                // of 2.0, independent of the tier's shield modifier, and the same air conversion
                // of 0.3.
                DamageSpell dmg = new DamageSpell() {
                    @Override
                    public double getDamageModifier() {
                        return 2.0D;
                    }

                    @Override
                    public double getConvertRate(Element element) {
                        if(element.getName().equals("air")){
                            return 0.3;
                        }
                        return 0.0;
                    }
                };
                this.rainDamage = new Info(build, dmg);
            }else{
                this.rainDamage = null;
            }

            // The constructor's tooltip lists only the shield figures, even on tier III; rain
            // figures appear only through decorate.
            Range range = shieldDamage.getDamage();
            String damage = ChatFormatting.GRAY + "" +range.getMinValue()+"-"+ range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Shield Damage: " + damage);

            Range critRange = shieldDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The crit figures turn dark gray when the crit chance is zero or below, and white
            // when it is positive.
            String crit = (chance>0? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" +critRange.getMinValue()+"-"+ critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Shield Damage (✦): " + crit);

            // Rounded to one decimal in the default locale, so 45.66 is shown as "45.7".
            String avg = ChatFormatting.WHITE + String.format("%.1f", shieldDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY){
            double chance = build.getCritHitChance();
            // This green bracket prefix starts every shield label, so the shield rows can be told
            // apart from the blue Arrow Rain rows below them.
            String type = ColorBracket.GREEN.format("Shield") + " ";
            //Normal damage
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(shieldDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = shieldDamage.getDamage();
            String damage = range.getMinValue()+"";
            // A constant range shows just its minimum; otherwise "min-max" is shown.
            if(!range.isConstant()){
                damage += "-"+range.getMaxValue();
            }
            // The label is placed 23 pixels right of and 6 pixels below its button, and each row
            // takes 20 pixels.
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            //Crit damage
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(shieldDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = shieldDamage.getCritDamage();
            String damage1 = range1.getMinValue()+"";
            if(!range1.isConstant()){
                damage1 += "-"+range1.getMaxValue();
            }
            ChatFormatting prefix = chance>0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage1));
            posY += 20;
            //Average damage
            String average = ChatFormatting.WHITE+ String.format("%.1f", shieldDamage.getAverageDamage());

            InfoButton button2 = new InfoButton(posX, posY);
            // This tooltip is built locally; its heading names the shield part, so it stays
            // distinct from the rain button's heading.
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Arrow Shield Spell (Shield)", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;

            // The rain rows continue from the posY reached after the three shield rows, so they
            // sit directly beneath them.
            if(rainDamage != null) {
                String type1 = ColorBracket.BLUE.format("Arrow Rain") + " ";
                //Normal damage
                InfoButton button3 = new InfoButton(posX, posY);
                button3.setTooltip(rainDamage.getNormalDamageTooltip());
                button3.setTooltipContainer(container);
                components.add(button3);
                Range range3 = rainDamage.getDamage();
                String damage3 = range3.getMinValue()+"";
                if(!range3.isConstant()){
                    damage3 += "-"+range3.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage3));
                posY += 20;
                //Crit damage
                InfoButton button4 = new InfoButton(posX, posY);
                button4.setTooltip(rainDamage.getCriticalDamageTooltip());
                button4.setTooltipContainer(container);
                components.add(button4);
                Range range4 = rainDamage.getCritDamage();
                String damage4 = range4.getMinValue()+"";
                if(!range4.isConstant()){
                    damage4 += "-"+range4.getMaxValue();
                }
                // Uses the same build crit chance as the shield rows, so both crit rows are grayed
                // or whitened together.
                ChatFormatting prefix4 = chance>0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix4 + damage4));
                posY += 20;
                //Average damage
                String average4 = ChatFormatting.WHITE+ String.format("%.1f", rainDamage.getAverageDamage());

                InfoButton button5 = new InfoButton(posX, posY);
                // The heading names the rain part so the two average tooltips can be told apart.
                List<String> tooltip4 = Lists.newArrayList(ChatFormatting.AQUA + "Arrow Shield Spell (Arrow Rain)", "");
                tooltip4.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average4);
                button5.setTooltip(tooltip4);
                button5.setTooltipContainer(container);
                components.add(button5);
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average4));
                posY += 20;
            }

            return posY;
        }
    }
}
