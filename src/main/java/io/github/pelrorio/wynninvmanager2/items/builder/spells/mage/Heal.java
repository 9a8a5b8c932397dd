/*
 * Defines the three tiers of the first-slot Heal spell, each with its unlock level and base mana
 * cost. getData returns LockedSpellData below the unlock level and HealData otherwise. HealData
 * computes its heal amounts through Info objects, extends the cost tooltip from the base class,
 * and in decorate adds an info button and a label row for the handbook screen. Only tier III also
 * gets a purse heal, which is counted twice in the total.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.mage;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.HealSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.util.math.MathHelper;

public enum Heal implements Spell, HealSpell {
    I(1, 8),
    II(16, 7),
    III(36, 6);

    //Purse Info
    private static final HealSpell PURSE = () -> 0.06;

    private final int level;
    private final int cost;
    Heal(int level, int cost){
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
        // Builds names such as "Heal II" from the spell name and the constant name.
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Heal";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_1;
    }

    @Override
    public Data getData(Build build) {
        if(build.getLevel() < getUnlockLevel()){
            return new LockedSpellData(this);
        }
        return new HealData(build);
    }

    @Override
    public double getHealModifier() {
        return 0.12;
    }

    public class HealData extends UnlockedSpellData {
        private final Info heal;
        private final Info purse;
        public HealData(Build build) {
            super(build, Heal.this);
            heal = new Info(build, Heal.this);
            if(Heal.this == III){
                purse = new Info(build, PURSE);
            }else{
                purse = null;
            }
            tooltip.add(ChatFormatting.DARK_RED + "✚ Heal: " + ChatFormatting.GREEN
                    + "+" + getHeal());
            if(Heal.this == III) {
                tooltip.add(ChatFormatting.DARK_AQUA + "✚ Purse Heal: " + ChatFormatting.GREEN
                        + "+" + getPurseHeal() + ChatFormatting.GRAY + " (x2)");
                tooltip.add(ChatFormatting.RED + "✚ Total Heal: " + ChatFormatting.GREEN
                        + "+" + getTotalHeal());
            }
        }

        public int getTotalHeal(){
            return getHeal() + getPurseHeal() * 2;
        }

        public int getHeal(){
            return heal.getHeal();
        }

        public int getPurseHeal(){
            return purse == null ? 0 : purse.getHeal();
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            InfoButton button = new InfoButton(posX, posY);
            List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.AQUA + "Heal Spell", ""
            );
            int bonus = build.getAttributeValue("bonusWaterDamage");
            // The bonusWaterDamage value is passed to MathHelper with the bounds -100 and 150,
            // then halved, so 40 shows as +20.0%.
            double rate = MathHelper.func_76125_a(bonus, -100, 150) / 2.0;
            // The "+" sign is added only for positive rates; negative rates keep the minus sign
            // from the format.
            String waterBonus = Utils.getPrefixColor(rate) + (rate > 0 ? "+" : "") + String.format("%.1f%%", rate);
            // The basic heal is the build's health times 0.12, floored when shown.
            double base = build.getDefenseInfo().getHealth() * Heal.this.getHealModifier();
            tooltip.add(ChatFormatting.GOLD + "✚ Basic Heal: " + ChatFormatting.GREEN +
                    "+" + (int)Math.floor(base));
            tooltip.add(ChatFormatting.AQUA + "❉ Water" + ChatFormatting.GRAY + " Modifier: " + waterBonus);
            tooltip.add("");
            // Copies the data lines after index 0, skipping the name and cost header. this.tooltip
            // is the field, which the local list shadows.
            for(int i = 1;i < this.tooltip.size();i++){
                tooltip.add(this.tooltip.get(i));
            }
            button.setTooltip(tooltip);
            button.setTooltipContainer(container);
            components.add(button);
            String label = ChatFormatting.DARK_RED + "Heal: " + ChatFormatting.GREEN
                    + "+" + getTotalHeal();
            // The tier III label adds a heal/purse/purse breakdown that matches the total counting
            // the purse heal twice.
            if(Heal.this == III){
                int purse = getPurseHeal();
                label += ChatFormatting.GRAY + " (" + getHeal() + "/" + purse + "/" + purse +")";
            }
            components.add(new SlicingLabel(posX + 23, posY + 6, label));
            // One row is 20 pixels tall, and the caller places the next element at the returned y.
            posY += 20;
            return posY;
        }
    }
}
