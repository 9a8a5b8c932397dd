/*
 * Defines the three ranks of the Bash spell in the first spell slot (SPELL_1), and turns a Build
 * into display data for each rank. getData returns locked data when the build's level is below the
 * rank's unlock level; otherwise it returns a BashData. BashData computes the main hit from the
 * enum's own modifier and earth conversion. For ranks II and III it adds a second hit from the
 * EXPLOSION profile, and a DamageProvider sums the two hits range by range. The constructor fills
 * the summary tooltip, and decorate later lays out labelled info rows downward and returns the
 * next free y position.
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

public enum Bash implements Spell, DamageSpell {
    /**
     * Each constant passes (unlock level, cost) to the constructor. For example, II unlocks at
     * build level 16 and costs 6, and every rank costs the same 6.
     */
    I(1, 6), II(16, 6), III(36, 6);
    /**
     * Damage profile of the second hit, used only by ranks II and III when building BashData. It
     * has a fixed 1.3 modifier and a conversion rate of 0 for every element, whatever the rank.
     */
    public static final DamageSpell EXPLOSION = new DamageSpell() {
        @Override
        public double getDamageModifier() {
            return 1.3;
        }

        @Override
        public double getConvertRate(Element element) {
            return 0;
        }
    };
    private final int level;
    private final int cost;

    Bash(int level, int cost) {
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
        // Joins the spell name with the enum constant name, so rank III yields "Bash III".
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Bash";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_1;
    }

    @Override
    public double getDamageModifier() {
        if(this == I){
            return 1.7;
        }
        return 1.3;
    }

    @Override
    public double getConvertRate(Element element) {
        // Only the name "earth" converts: III converts 0.4 and the other ranks 0.2. Any other
        // element name falls through to 0.
        switch (element.getName()){
            case "earth":{
                return this == III ? 0.4 : 0.2;
            }
        }
        return 0;
    }

    @Override
    public Data getData(Build build){
        // The comparison is strict, so a build at exactly level 16 already gets unlocked data for
        // rank II.
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new BashData(build);
    }

    /**
     * A non-static inner class, so Bash.this is the rank whose getData created it. That rank
     * decides whether the explosion exists and which modifiers feed the main hit.
     */
    public class BashData extends UnlockedSpellData{
        /**
         * Main-hit damage, computed from this rank's modifier and earth conversion against the
         * build.
         */
        private final DamageSpell.Info bashDamage;
        /**
         * Null for rank I, which marks that there is no second hit. Both the total provider and
         * decorate test this field rather than the rank.
         */
        private final DamageSpell.Info explosionDamage;
        private final DamageProvider totalDamage;
        public BashData(Build build){
            super(build, Bash.this);
            this.bashDamage = new DamageSpell.Info(build, Bash.this);
            // The provider is created before explosionDamage is assigned below. This works because
            // its methods read the field only when called. Any call to totalDamage must therefore
            // come after the assignment in the branch below, or the explosion would be silently
            // left out.
            this.totalDamage = getTotalDamage();
            //Init tooltip
            String prefix;
            String tempToolTip;
            // Rank I: the tooltip shows the main hit alone, with normal range, crit range and
            // average.
            if(Bash.this == I){
                this.explosionDamage = null;
                Range range = bashDamage.getDamage();
                String damage = ChatFormatting.GRAY.toString() + range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD.toString() + "⚔ Bash Damage: " + damage);
                Range rangeCrit = bashDamage.getCritDamage();
                double chance = build.getCritHitChance();
                // The crit range is drawn white when the build has a positive crit chance, and
                // dark gray when the chance is zero or negative, marking crits as unreachable.
                prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
                tempToolTip = prefix + rangeCrit.getMinValue() + "-" + rangeCrit.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW.toString() + "⚔ Bash Damage (✦): " + tempToolTip);
                tooltip.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + ChatFormatting.WHITE.toString() + String.format("%.1f", bashDamage.getAverageDamage()));
            }else{
                // Ranks II and III: the explosion is assigned first, so the totalDamage calls that
                // follow already include it. The tooltip then shows the summed ranges of both
                // hits.
                this.explosionDamage = new DamageSpell.Info(build, EXPLOSION);
                Range range = totalDamage.getDamage();
                String damage = ChatFormatting.GRAY.toString() + range.getMinValue() + "-" + range.getMaxValue();
                tooltip.add(ChatFormatting.GOLD.toString() + "⚔ Total Damage (x2): " + damage);
                Range rangeCrit = totalDamage.getCritDamage();
                double chance = build.getCritHitChance();
                prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
                tempToolTip = prefix + rangeCrit.getMinValue() + "-" + rangeCrit.getMaxValue();
                tooltip.add(ChatFormatting.YELLOW.toString() + "⚔ Total Damage (✦x2): " + tempToolTip);
                tooltip.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + ChatFormatting.WHITE.toString() + String.format("%.1f", totalDamage.getAverageDamage()));
            }
        }

        /**
         * Each of the six range methods returns bash's own range when there is no explosion.
         * Otherwise it builds a new FloatingRange whose min is the sum of both mins and whose max
         * is the sum of both maxes. For example, bash 100-150 plus explosion 80-120 gives 180-270.
         */
        private DamageProvider getTotalDamage(){
            return new DamageProvider() {
                @Override
                public Build getBuild() {
                    // Refers to the build field inherited by the enclosing BashData, not to the
                    // constructor parameter.
                    return build;
                }

                @Override
                public FloatingRange getNeutralDamage() {
                    FloatingRange damage = bashDamage.getNeutralDamage();
                    // The null check runs on every call, so it sees the value explosionDamage
                    // holds at call time, not at provider creation.
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getNeutralDamage();
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritNeutralDamage() {
                    FloatingRange damage = bashDamage.getCritNeutralDamage();
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getCritNeutralDamage();
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getElementDamage(Element element) {
                    FloatingRange damage = bashDamage.getElementDamage(element);
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getElementDamage(element);
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritElementDamage(Element element) {
                    FloatingRange damage = bashDamage.getCritElementDamage(element);
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getCritElementDamage(element);
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getDamage() {
                    FloatingRange damage = bashDamage.getDamage();
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getDamage();
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritDamage() {
                    FloatingRange damage = bashDamage.getCritDamage();
                    if(explosionDamage == null){
                        return damage;
                    }
                    FloatingRange explosion = explosionDamage.getCritDamage();
                    double min = damage.getFloatingMinValue() + explosion.getFloatingMinValue();
                    double max = damage.getFloatingMaxValue() + explosion.getFloatingMaxValue();
                    return new FloatingRange(min, max);
                }
            };
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            String tempToolTip;
            String prefix;
            double chance = build.getCritHitChance();
            // A green bracketed "Bash" tag prefixes every label for the main hit. It is switched
            // to a red "Explosion" tag further down.
            String formatType = ColorBracket.GREEN.format("Bash") + " ";
            //Normal
            InfoButton normal = new InfoButton(posX, posY);
            normal.setTooltip(bashDamage.getNormalDamageTooltip());
            normal.setTooltipContainer(container);
            components.add(normal);
            Range range = bashDamage.getDamage();
            tempToolTip = range.getMinValue() + "";
            // A constant range prints as a single number; otherwise it prints as "min-max". For
            // example, 120 to 120 shows "120", and 100 to 150 shows "100-150".
            if(!range.isConstant()){
                tempToolTip += "-" + range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.GOLD.toString() + "Normal Damage: " + ChatFormatting.GRAY.toString() + tempToolTip));
            posY += 20;
            //Crit
            InfoButton critDmg = new InfoButton(posX, posY);
            critDmg.setTooltip(bashDamage.getCriticalDamageTooltip());
            critDmg.setTooltipContainer(container);
            components.add(critDmg);
            Range rangeCrit = bashDamage.getCritDamage();
            tempToolTip = rangeCrit.getMinValue() + "";
            if(!rangeCrit.isConstant()){
                tempToolTip += "-" + rangeCrit.getMaxValue();
            }
            prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
            components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.YELLOW.toString() + "Critical Hit Damage: " + prefix + tempToolTip));
            posY += 20;
            //Averages
            String states = ChatFormatting.WHITE.toString() + String.format("%.1f", bashDamage.getAverageDamage());
            InfoButton aver = new InfoButton(posX, posY);
            // The tooltip is a title line, an empty spacer line, then the average.
            List<String> list = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Bash Spell (Bash)", "");
            list.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + states);
            aver.setTooltip(list);
            aver.setTooltipContainer(container);
            components.add(aver);
            components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.LIGHT_PURPLE.toString() + "Average Damage: " + states));
            posY += 20;
            //Explosion
            if(explosionDamage != null){
                //Insert explosion damage
                formatType = ColorBracket.RED.format("Explosion") + " ";
                //Normal
                InfoButton normalX = new InfoButton(posX, posY);
                normalX.setTooltip(explosionDamage.getNormalDamageTooltip());
                normalX.setTooltipContainer(container);
                components.add(normalX);
                Range rangeX = explosionDamage.getDamage();
                tempToolTip = rangeX.getMinValue() + "";
                if(!rangeX.isConstant()){
                    tempToolTip += "-" + rangeX.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.GOLD.toString() + "Normal Damage: " + ChatFormatting.GRAY.toString() + tempToolTip));
                posY += 20;
                //Crit
                InfoButton critX = new InfoButton(posX, posY);
                critX.setTooltip(explosionDamage.getCriticalDamageTooltip());
                critX.setTooltipContainer(container);
                components.add(critX);
                Range rangeCritX = explosionDamage.getCritDamage();
                tempToolTip = rangeCritX.getMinValue() + "";
                if(!rangeCritX.isConstant()){
                    tempToolTip += "-" + rangeCritX.getMaxValue();
                }
                // The same crit chance drives the colour for both hits, since the build's chance
                // does not depend on which hit is shown.
                prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
                components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.YELLOW.toString() + "Critical Hit Damage: " + prefix + tempToolTip));
                posY += 20;
                //Average
                String statesX = ChatFormatting.WHITE.toString() + String.format("%.1f", explosionDamage.getAverageDamage());
                InfoButton averX = new InfoButton(posX, posY);
                List<String> listX = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Bash Spell (Explosion)", "");
                listX.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + statesX);
                averX.setTooltip(listX);
                averX.setTooltipContainer(container);
                components.add(averX);
                components.add(new SlicingLabel(posX + 23, posY + 6, formatType + ChatFormatting.LIGHT_PURPLE.toString() + "Average Damage: " + statesX));
                posY += 20;
                //Total
                String total = ChatFormatting.WHITE.toString() + String.format("%.1f", totalDamage.getAverageDamage());
                InfoButton totalAver = new InfoButton(posX, posY);
                List<String> listT = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Bash Spell", "");
                FloatingRange rangeT = totalDamage.getDamage();
                String damageRange = ChatFormatting.WHITE.toString() + rangeT.getMinValue() + "";
                // Prints a single value when min equals max, and otherwise "min-max". This mirrors
                // the isConstant check used for the other rows.
                if(rangeT.getMaxValue() != rangeT.getMinValue()){
                    damageRange += "-" + rangeT.getMaxValue();
                }
                listT.add(ChatFormatting.GOLD.toString() + "⚔ Normal Damage: " + damageRange);
                rangeT = totalDamage.getCritDamage();
                damageRange = ChatFormatting.WHITE.toString() + rangeT.getMinValue() + "";
                if(rangeT.getMaxValue() != rangeT.getMinValue()){
                    damageRange += "-" + rangeT.getMaxValue();
                }
                listT.add(ChatFormatting.YELLOW.toString() + "⚔ Critical Hit Damage: " + damageRange);
                listT.add(ChatFormatting.LIGHT_PURPLE.toString()  + "⚔ Average Damage: " + total);
                totalAver.setTooltip(listT);
                totalAver.setTooltipContainer(container);
                components.add(totalAver);
                // The total row has no bracketed Bash or Explosion tag because it spans both hits.
                components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.DARK_PURPLE.toString()  + "Total Average Damage: " + total));
                posY += 20;
            }
            return posY;
        }
    }
}
