/*
 * Defines three ranks of a warrior spell, each with an unlock level and a cost, and turns a Build
 * into display data for the handbook. getData returns a locked placeholder when the build's level
 * is below the rank's unlock level. Otherwise it returns an UppercutData, which computes a
 * DamageSpell.Info for the main hit, from rank II one for the FIREWORKS part, and at rank III one
 * for the COMET part. Its constructor fills the inherited tooltip with damage lines. decorate
 * later lays out button and label rows from the same Info objects built in the constructor.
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
import io.github.pelrorio.wynninvmanager2.items.builder.DamageProvider;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.DamageSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.ColorBracket;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

@SuppressWarnings("all")
public enum Uppercut implements Spell, DamageSpell {
    /**
     * Each constant passes its unlock level then its cost, so II unlocks at build level 36 and
     * costs 9. The rank also decides which extra damage parts UppercutData creates.
     */
    I(21, 9), II(36, 9), III(56, 9);

    /**
     * Extra damage part used from rank II on, with modifier 0.5 and a 0.2 thunder rate; every
     * other element gives 0.
     */
    private static final DamageSpell FIREWORKS = new DamageSpell(){
        @Override
        public double getDamageModifier() {
            return 0.5;
        }

        @Override
        public double getConvertRate(Element element) {
            return element.getName().equals("thunder")?0.2:0;
        }
    };
    /**
     * Extra part added only at rank III; it has the same 0.5 modifier as FIREWORKS but twice its
     * thunder rate, 0.4.
     */
    private static final DamageSpell COMET = new DamageSpell(){

        @Override
        public double getDamageModifier() {
            return 0.5;
        }

        @Override
        public double getConvertRate(Element element) {
            return element.getName().equals("thunder")?0.4:0;
        }
    };

    /**
     * Build level at which this rank unlocks, compared against Build.getLevel() in getData.
     */
    private final int level;
    private final int cost;

    Uppercut(int level, int cost) {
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
        return "Uppercut";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_3;
    }

    /**
     * Modifier of the main hit is 3, six times that of each extra part. It is the same for every
     * rank, since ranks differ only in which extra parts exist.
     */
    @Override
    public double getDamageModifier() {
        return 3;
    }

    /**
     * Matches the element by exact lower-case name: earth gives 0.2, thunder 0.1 and any other
     * element 0. Unlike WarScream, these rates do not vary by rank.
     */
    @Override
    public double getConvertRate(Element element) {
        if(element.getName().equals("earth")){
            return 0.2;
        }
        if(element.getName().equals("thunder")){
            return 0.1;
        }
        return 0;
    }

    @Override
    public Data getData(Build build) {
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new UppercutData(build);
    }

    /**
     * Non-static inner class that reads the rank through Uppercut.this to decide which parts to
     * compute. A field left null marks a part the rank lacks, and decorate checks for that.
     */
    public class UppercutData extends UnlockedSpellData{
        private final DamageSpell.Info uppercutDamage;
        private final DamageSpell.Info fireworksDamage;
        private final DamageSpell.Info cometDamage;

        public UppercutData(Build build) {
            super(build, Uppercut.this);
            this.uppercutDamage = new DamageSpell.Info(build, Uppercut.this);
            if(Uppercut.this == I){
                fireworksDamage = null;
                cometDamage = null;
                Range range = uppercutDamage.getDamage();
                // Prints min-max even when both ends are equal, unlike decorate, which drops the
                // max for a constant range.
                String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD + "\u2694 Uppercut Damage: " + damage);
                Range critRange = uppercutDamage.getCritDamage();
                double chance = build.getCritHitChance();
                // Crit numbers are dark gray when the build's crit chance is 0 or less, white
                // otherwise.
                String crit = (chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY) + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW + "\u2694 Uppercut Damage (\u2726): " + crit);
                String avg = ChatFormatting.WHITE + "" + String.format("%.1f", uppercutDamage.getAverageDamage());
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + avg);
            }else{
                // FIREWORKS must be assigned before getTotalDamage below, which reads these
                // fields. cometDamage stays null at rank II.
                this.fireworksDamage = new DamageSpell.Info(build, FIREWORKS);
                if(Uppercut.this == II){
                    cometDamage = null;
                }else{
                    cometDamage = new DamageSpell.Info(build, COMET);
                }
                DamageProvider totalDamage = getTotalDamage();
                Range range = totalDamage.getDamage();
                String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD + "\u2694 Total Damage: " + damage);
                Range critRange = totalDamage.getCritDamage();
                double chance = build.getCritHitChance();
                String crit = (chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY) + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW + "\u2694 Total Damage (\u2726): " + crit);
                String avg = ChatFormatting.WHITE + "" + String.format("%.1f", totalDamage.getAverageDamage());
                tooltip.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + avg);
            }
        }

        /**
         * Wraps all three parts in one SumInfo; at rank II cometDamage is null when passed in.
         * Only the rank II and III paths call this.
         */
        private DamageProvider getTotalDamage() {
            return new SumInfo(build,  uppercutDamage, fireworksDamage, cometDamage);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            String type = ColorBracket.GREEN.format("Uppercut") + " ";
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(uppercutDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = uppercutDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range prints one number, e.g. 120 rather than 120-120.
            if(!range.isConstant()){
                damage += "-"+range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(uppercutDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = uppercutDamage.getCritDamage();
            String damage1 = range1.getMinValue() + "";
            if(!range1.isConstant()){
                damage1 += "-"+range1.getMaxValue();
            }
            // Same crit coloring as the constructor: white only when crit chance is above 0.
            ChatFormatting prefix = chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix +damage1));
            posY += 20;

            String average = ChatFormatting.WHITE + "" + String.format("%.1f", uppercutDamage.getAverageDamage());
            InfoButton button2 = new InfoButton(posX, posY);
            // The average row's tooltip is built here rather than taken from Info: a title line,
            // an empty spacer line, then the average.
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Uppercut Spell (Uppercut)", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
            posY += 20;
            if(fireworksDamage != null){
                String type1 = ColorBracket.RED.format("Fireworks") + " ";
                InfoButton button3 = new InfoButton(posX, posY);
                button3.setTooltip(fireworksDamage.getNormalDamageTooltip());
                button3.setTooltipContainer(container);
                components.add(button3);
                Range range2 = fireworksDamage.getDamage();
                String damage2 = range2.getMinValue() + "";
                if(!range2.isConstant()){
                    damage2 += "-"+range2.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage2));
                posY += 20;
                InfoButton button4 = new InfoButton(posX, posY);
                button4.setTooltip(fireworksDamage.getCriticalDamageTooltip());
                button4.setTooltipContainer(container);
                components.add(button4);
                Range range3 = fireworksDamage.getCritDamage();
                String damage3 = range3.getMinValue() + "";
                if(!range3.isConstant()){
                    damage3 += "-"+range3.getMaxValue();
                }
                ChatFormatting prefix1 = chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix1 +damage3));
                posY += 20;
                String average1 = ChatFormatting.WHITE + "" + String.format("%.1f", fireworksDamage.getAverageDamage());
                InfoButton button5 = new InfoButton(posX, posY);
                List<String> tooltip1 = Lists.newArrayList(ChatFormatting.AQUA + "Uppercut Spell (Fireworks)", "");
                tooltip1.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average1);
                button5.setTooltip(tooltip1);
                button5.setTooltipContainer(container);
                components.add(button5);
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average1));
                posY += 20;
                // Only rank III reaches the comet rows.
                if(cometDamage != null){
                    String type2 = ColorBracket.YELLOW.format("Comet") + " ";
                    InfoButton button6 = new InfoButton(posX, posY);
                    button6.setTooltip(cometDamage.getNormalDamageTooltip());
                    button6.setTooltipContainer(container);
                    components.add(button6);
                    Range range4 = cometDamage.getDamage();
                    String damage4 = range4.getMinValue() + "";
                    if(!range4.isConstant()){
                        damage4 += "-"+range4.getMaxValue();
                    }
                    components.add(new SlicingLabel(posX + 23, posY + 6, type2 + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage4));
                    posY += 20;
                    InfoButton button7 = new InfoButton(posX, posY);
                    button7.setTooltip(cometDamage.getCriticalDamageTooltip());
                    button7.setTooltipContainer(container);
                    components.add(button7);
                    Range range5 = cometDamage.getCritDamage();
                    String damage5 = range5.getMinValue() + "";
                    if(!range5.isConstant()){
                        damage5 += "-"+range5.getMaxValue();
                    }
                    ChatFormatting prefix2 = chance > 0?ChatFormatting.WHITE:ChatFormatting.DARK_GRAY;
                    components.add(new SlicingLabel(posX + 23, posY + 6, type2 + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix2 +damage5));
                    posY += 20;
                    String average2 = ChatFormatting.WHITE + "" + String.format("%.1f", cometDamage.getAverageDamage());
                    InfoButton button8 = new InfoButton(posX, posY);
                    List<String> tooltip2 = Lists.newArrayList(ChatFormatting.AQUA + "Uppercut Spell (Comet)", "");
                    tooltip2.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average2);
                    button8.setTooltip(tooltip2);
                    button8.setTooltipContainer(container);
                    components.add(button8);
                    components.add(new SlicingLabel(posX + 23, posY + 6, type2 + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average2));
                    posY += 20;
                }
                // The total row sums every present part through SumInfo and puts normal, crit and
                // average in one tooltip. Its label has no colored part name.
                DamageProvider totalDamage = getTotalDamage();
                String average2 = ChatFormatting.WHITE + "" + String.format("%.1f", totalDamage.getAverageDamage());
                InfoButton button6 = new InfoButton(posX, posY);
                List<String> tooltip2 = Lists.newArrayList(ChatFormatting.AQUA + "Uppercut Spell", "");
                FloatingRange range4 = totalDamage.getDamage();
                String damage4 = ChatFormatting.WHITE + "" + range4.getMinValue();
                // Compares the FloatingRange ends directly instead of calling isConstant. Both
                // numbers here are white whatever the crit chance.
                if(range4.getMaxValue() != range4.getMinValue()){
                    damage4 += "-" + range4.getMaxValue();
                }
                tooltip2.add(ChatFormatting.GOLD + "\u2694 Normal Damage: " + damage4);
                FloatingRange range5 = totalDamage.getCritDamage();
                String damage5 = ChatFormatting.WHITE + "" + range5.getMinValue();
                if(range5.getMaxValue() != range5.getMinValue()){
                    damage5 += "-" + range5.getMaxValue();
                }
                tooltip2.add(ChatFormatting.YELLOW + "\u2694 Critical Hit Damage: " + damage5);
                tooltip2.add(ChatFormatting.LIGHT_PURPLE + "\u2694 Average Damage: " + average2);
                button6.setTooltip(tooltip2);
                button6.setTooltipContainer(container);
                components.add(button6);
                components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.DARK_PURPLE + "Total Average Damage: " + average2));
                posY += 20;
            }
            // The caller uses this y to place whatever follows below these rows.
            return posY;
        }
    }
}
