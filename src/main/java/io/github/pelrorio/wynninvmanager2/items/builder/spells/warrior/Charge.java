/*
 * Defines the three ranks of the Charge spell in the second spell slot (SPELL_2), and picks one of
 * three display forms for a Build. Below the rank's unlock level getData returns locked data. When
 * the build's major IDs contain "RALLY" it returns RallyData; otherwise it returns ChargeData.
 * ChargeData shows a single damage hit using the 1.5 modifier and fire conversion. RallyData
 * replaces that damage with a self heal and an ally heal built from the RALLY_SELF and RALLY_ALLY
 * modifiers. Each data class fills its tooltip in the constructor, and decorate adds rows spaced
 * 20 px apart, returning the next y.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior;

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
import io.github.pelrorio.wynninvmanager2.items.builder.spells.HealSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.MajorIDSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;

import net.minecraft.util.math.MathHelper;

public enum Charge implements Spell, DamageSpell {
    /**
     * Each constant passes (unlock level, cost). For example, III unlocks at build level 46, and
     * every rank costs 4.
     */
    I(11, 4), II(26, 4), III(46, 4);
    /**
     * Heal modifier for the caster. It takes the RALLY major ID's "self" value when that ID has
     * one, and otherwise falls back to 0.10. The lookup runs on every call, not once when the
     * class loads.
     */
    public static final HealSpell RALLY_SELF = () -> {
        MajorID id = MajorID.getMajorIDByName("RALLY");
        if(id.hasValue("self")){
            return id.getValue("self");
        }
        return 0.10;
    };
    /**
     * Same as RALLY_SELF but for allies: it takes the "ally" value if present, or 0.15 otherwise.
     */
    public static final HealSpell RALLY_ALLY = () -> {
        MajorID id = MajorID.getMajorIDByName("RALLY");
        if(id.hasValue("ally")){
            return id.getValue("ally");
        }
        return 0.15;
    };
    private final int level;
    private final int cost;

    Charge(int level, int cost) {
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
        return "Charge";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_2;
    }

    @Override
    public double getDamageModifier() {
        // Unlike Bash, every rank shares the same 1.5 multiplier.
        return 1.5;
    }

    @Override
    public double getConvertRate(Element element) {
        // Only the name "fire" converts, at 0.40 for every rank. Any other element name gets 0.
        switch (element.getName()){
            case "fire":{
                return 0.40;
            }
        }
        return 0;
    }

    @Override
    public Data getData(Build build){
        // The lock check comes before the RALLY check, so a rank the build has not reached shows
        // as locked even when RALLY is present.
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        if(build.getMajorIDs().contains("RALLY")){
            return new RallyData(build);
        }
        return new ChargeData(build);
    }

    /**
     * Damage display used when the build lacks RALLY. The main hit is computed once in the
     * constructor and reused by the tooltip and decorate.
     */
    public class ChargeData extends UnlockedSpellData {
        private final DamageSpell.Info chargeDamage;
        public ChargeData(Build build){
            super(build, Charge.this);
            this.chargeDamage = new DamageSpell.Info(build, Charge.this);
            //Init tooltip
            Range range = chargeDamage.getDamage();
            String damage = ChatFormatting.GRAY.toString() + range.getMinValue() + "-" + range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD.toString() + "⚔ Charge Damage: " + damage);
            Range rangeCrit = chargeDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // White crit text when the build's crit chance is positive, dark gray otherwise.
            String prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
            String tempToolTip = prefix + rangeCrit.getMinValue() + "-" + rangeCrit.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW.toString() + "⚔ Charge Damage (✦): " + tempToolTip);
            tooltip.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + ChatFormatting.WHITE.toString() + String.format("%.1f", chargeDamage.getAverageDamage()));
        }

        /**
         * Adds three rows (normal, crit, average), each an InfoButton with a label 23 px right and
         * 6 px down. It returns posY + 60; for example, starting at 40 it returns 100.
         */
        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            //Normal
            InfoButton normal = new InfoButton(posX, posY);
            normal.setTooltip(chargeDamage.getNormalDamageTooltip());
            normal.setTooltipContainer(container);
            components.add(normal);
            Range range = chargeDamage.getDamage();
            String tempToolTip = range.getMinValue() + "";
            // A constant range prints as one number; otherwise it prints as "min-max".
            if(!range.isConstant()){
                tempToolTip += "-" + range.getMaxValue();
            }
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.GOLD.toString() + "Normal Damage: " + ChatFormatting.GRAY.toString() + tempToolTip));
            posY += 20;
            //Crit
            InfoButton critDmg = new InfoButton(posX, posY);
            critDmg.setTooltip(chargeDamage.getCriticalDamageTooltip());
            critDmg.setTooltipContainer(container);
            components.add(critDmg);
            Range rangeCrit = chargeDamage.getCritDamage();
            tempToolTip = rangeCrit.getMinValue() + "";
            if(!rangeCrit.isConstant()){
                tempToolTip += "-" + rangeCrit.getMaxValue();
            }
            String prefix = (chance > 0 ? ChatFormatting.WHITE.toString() : ChatFormatting.DARK_GRAY.toString());
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.YELLOW.toString() + "Critical Hit Damage: " + prefix + tempToolTip));
            posY += 20;
            //Averages
            String states = ChatFormatting.WHITE.toString() + String.format("%.1f", chargeDamage.getAverageDamage());
            InfoButton aver = new InfoButton(posX, posY);
            List<String> list = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Charge Spell", "");
            list.add(ChatFormatting.LIGHT_PURPLE.toString() + "⚔ Average Damage: " + states);
            aver.setTooltip(list);
            aver.setTooltipContainer(container);
            components.add(aver);
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.LIGHT_PURPLE.toString() + "Average Damage: " + states));
            posY += 20;
            return posY;
        }
    }

    /**
     * Heal display that replaces Charge damage when RALLY is present. The superclass receives the
     * RALLY major ID's display name.
     */
    public class RallyData extends MajorIDSpellData {
        private final HealSpell.Info rallyHeal;
        private final HealSpell.Info allyHeal;
        public RallyData(Build build){
            super(build, Charge.this, MajorID.getMajorIDByName("RALLY").getDisplayName());
            // Both heals are evaluated against the build when RallyData is constructed.
            // getRallyHeal and getAllyHeal read from these objects.
            this.rallyHeal = new HealSpell.Info(build, RALLY_SELF);
            this.allyHeal = new HealSpell.Info(build, RALLY_ALLY);
            //Init tooltip
            tooltip.add(ChatFormatting.DARK_RED.toString() + "✚ Heal: " + ChatFormatting.GREEN.toString() + "+" + getRallyHeal());
            tooltip.add(ChatFormatting.DARK_GREEN.toString() + "✚ Ally Heal: " + ChatFormatting.GREEN.toString() + "+" +  getAllyHeal());
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            // Reads the build's water damage bonus, passes it with the bounds -100 and 150 to the
            // helper, and halves the result as a double. That value is shown only as a percentage
            // modifier line in both tooltips.
            int bonus = build.getAttributeValue("bonusWaterDamage");
            double rate = MathHelper.func_76125_a(bonus, -100, 150) / 2.0;
            String color = Utils.getPrefixColor(rate);
            // A "+" is added only for positive rates; zero shows "0.0%", and negative values carry
            // their own minus sign from String.format.
            String tempToolTip = color + (rate > 0 ? "+" : "") + String.format("%.1f%%", rate);
            // The basic heal is the floor of the build's health times the self modifier. For
            // example, health 5000 × 0.10 gives "+500". The shown "Heal" line comes separately
            // from rallyHeal.
            String states1 = ChatFormatting.GOLD.toString() + "✚ Basic Heal: " + ChatFormatting.GREEN.toString() + "+" + ((int)Math.floor(build.getDefenseInfo().getHealth() * RALLY_SELF.getHealModifier()));
            String states2 = ChatFormatting.AQUA.toString() + "❉ Water" + ChatFormatting.GRAY.toString() + " Modifier: " + tempToolTip;
            InfoButton self = new InfoButton(posX, posY);
            List<String> list = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Rally Spell (Self)", "");
            list.add(states1);
            list.add(states2);
            list.add("");
            list.add(ChatFormatting.DARK_RED.toString() + "✚ Heal: " + ChatFormatting.GREEN.toString() + "+" + getRallyHeal());
            self.setTooltip(list);
            self.setTooltipContainer(container);
            components.add(self);
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.DARK_RED.toString() + "Heal: " + ChatFormatting.GREEN.toString() + "+" + getRallyHeal()));
            posY += 20;
            // The same basic-heal formula with the ally modifier, for example 5000 × 0.15 = 750.
            // The water modifier line from above is reused unchanged.
            states1 = ChatFormatting.GOLD.toString() + "✚ Basic Heal: " + ChatFormatting.GREEN.toString() + "+" + ((int)Math.floor(build.getDefenseInfo().getHealth() * RALLY_ALLY.getHealModifier()));
            InfoButton aver = new InfoButton(posX, posY);
            list = Lists.newArrayList(ChatFormatting.AQUA.toString() + "Rally Spell (Ally)", "");
            list.add(states1);
            list.add(states2);
            list.add("");
            list.add(ChatFormatting.DARK_RED.toString() + "✚ Heal: " + ChatFormatting.GREEN.toString() + "+" + getAllyHeal());
            aver.setTooltip(list);
            aver.setTooltipContainer(container);
            components.add(aver);
            components.add(new SlicingLabel(posX + 23, posY + 6, ChatFormatting.DARK_GREEN.toString() + "Heal Ally: " + ChatFormatting.GREEN.toString() + "+" + getAllyHeal()));
            posY += 20;
            // Always two rows, so this returns posY + 40.
            return posY;
        }

        /**
         * Delegates to the self heal computed in the constructor, so repeated calls give the same
         * build-based result.
         */
        public int getRallyHeal() {
            return rallyHeal.getHeal();
        }

        /**
         * Delegates to the ally heal computed in the constructor, using RALLY_ALLY.
         */
        public int getAllyHeal() {
            return allyHeal.getHeal();
        }
    }
}
