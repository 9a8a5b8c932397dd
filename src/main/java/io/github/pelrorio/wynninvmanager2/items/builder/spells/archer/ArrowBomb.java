/*
 * Describes the three tiers of the archer Bomb spell and turns a build into the Bomb damage
 * figures shown in the handbook. Each constant fixes an unlock level and a cost; the damage
 * modifier is shared by all tiers, and the earth conversion rate depends on the tier. getData
 * returns LockedSpellData while the build's level is below the tier's unlock level, and otherwise
 * returns a BombData. BombData creates one Info for this spell when it is constructed. It uses
 * that Info to fill the inherited tooltip, and decorate reads it again to lay out three rows of
 * info buttons and labels.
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
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

/**
 * Each constant passes its unlock level and its cost. All three tiers cost 8 and differ only in
 * unlock level and, through getConvertRate, in earth conversion.
 */
public enum ArrowBomb implements Spell, DamageSpell {
    I(21, 8),
    II(36, 8),
    III(56, 8)
    ;

    private final int level;
    private final int cost;

    ArrowBomb(int level, int cost){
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
        // The constant name is appended to the spell name, so tier II yields "Bomb II".
        return this.getSpellName() + " " + this.name();
    }

    @Override
    public String getSpellName() {
        return "Bomb";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_3;
    }

    @Override
    public String getKey() {
        // Every 'A' in the slot's key becomes 'L' and every 'B' becomes 'R'; any other character
        // is kept as it is.
        return getSlot().getKey().replace('A','L').replace('B','R');
    }

    @Override
    public double getDamageModifier() {
        return 2.5;
    }

    @Override
    public double getConvertRate(Element element) {
        if(element.getName().equals("fire")){
            return 0.15;
        }else if(element.getName().equals("earth")){
            return this==I?0.15:0.25;
        }
        return 0.0d;
    }

    @Override
    public Data getData(Build build) {
        // A build exactly at the unlock level counts as unlocked. A level-50 build asking for III
        // (level 56) gets locked data.
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new BombData(build);
    }

    public class BombData extends UnlockedSpellData {
        /**
         * Set once in the constructor and reused by decorate, so both views take their numbers
         * from the same Info.
         */
        private final Info bombDamage;

        public BombData(Build build) {
            super(build, ArrowBomb.this);
            this.bombDamage = new Info(build, ArrowBomb.this);

            Range range = bombDamage.getDamage();
            // The tooltip always prints min-max, even for a constant range (for example "12-12");
            // decorate shortens a constant range to one number.
            String damage = ChatFormatting.GRAY + "" +range.getMinValue()+"-"+ range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Bomb Damage: " + damage);

            Range critRange = bombDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The crit figures turn dark gray when the build's crit chance is zero or below, and
            // white when it is positive.
            String crit = (chance>0? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" +critRange.getMinValue()+"-"+ critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Bomb Damage (✦): " + crit);

            // Rounded to one decimal, so 123.456 is shown as "123.5". The separator follows the
            // default locale.
            String avg = ChatFormatting.WHITE + String.format("%.1f", bombDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY){
            double chance = build.getCritHitChance();
            //Normal damage
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(bombDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = bombDamage.getDamage();
            // A constant range shows only its minimum; otherwise "min-max" is shown.
            String damage = range.getMinValue()+"";
            if(!range.isConstant()){
                damage += "-"+range.getMaxValue();
            }
            // Each label sits 23 pixels right of and 6 pixels below its button, and each row
            // advances y by 20.
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            //Crit damage
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(bombDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = bombDamage.getCritDamage();
            String damage1 = range1.getMinValue()+"";
            if(!range1.isConstant()){
                damage1 += "-"+range1.getMaxValue();
            }
            ChatFormatting prefix = chance>0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage1));
            posY += 20;
            //Average damage
            String average = ChatFormatting.WHITE+ String.format("%.1f", bombDamage.getAverageDamage());

            InfoButton button2 = new InfoButton(posX, posY);
            // This tooltip is built here rather than taken from Info: a heading, a blank line,
            // then the average line.
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Bomb Spell", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;
            // Returns the y just below the three rows, posY + 60, so a call at y 100 returns 160
            // and the caller can stack the next block there.
            return posY;
        }
    }
}
