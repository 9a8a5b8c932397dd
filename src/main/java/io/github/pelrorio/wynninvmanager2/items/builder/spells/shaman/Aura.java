/*
 * Models three tiers of a shaman spell bound to the third spell slot, each with its own unlock
 * level and a shared cost of 8, a fixed damage multiplier of 2.0 and a water conversion rate.
 * getData picks locked data when the build is below the tier's unlock level and otherwise builds
 * AuraData. AuraData computes one Info object from the build and this tier, writes the tooltip
 * lines at construction, and later reuses the same Info in decorate to lay out three stacked
 * button-and-label rows.
 */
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

public enum Aura implements Spell, DamageSpell {
    /**
     * Constructor arguments are unlock level then cost; the tiers differ only in unlock level and,
     * for III, in water conversion.
     */
    I(21, 8),
    II(36, 8),
    III(56, 8);

    private final int level;
    private final int cost;

    Aura(int level, int cost) {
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
        // Joins the fixed spell name with the constant's name, so II yields "Aura II".
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Aura";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_3;
    }

    @Override
    public double getDamageModifier() {
        return 2.0;
    }

    @Override
    public double getConvertRate(Element element) {
        if (element.getName().equals("water")) {
            return this == III ? 0.30 : 0.20;
        }
        return 0.0;
    }

    @Override
    public Data getData(Build build) {
        // Strict comparison, so a level 21 build already gets AuraData for I, while a level 30
        // build asking for II (unlock 36) gets LockedSpellData.
        if (build.getLevel() < getUnlockLevel()) {
            return new LockedSpellData(this);
        }
        return new AuraData(build);
    }

    /**
     * Inner, non-static class, so Aura.this supplies the tier to the superclass and to Info.
     */
    public class AuraData extends UnlockedSpellData {
        /**
         * Built once in the constructor and shared with decorate, so the tooltip and the rows show
         * the same figures.
         */
        private final Info auraDamage;

        public AuraData(Build build) {
            super(build, Aura.this);
            auraDamage = new Info(build, Aura.this);
            Range range = auraDamage.getDamage();
            // Tooltip lines always print min-max, even when the range is constant, unlike the rows
            // in decorate.
            String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Aura Wave Damage: " + damage);
            Range critRange = auraDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // Critical damage is dimmed to dark gray when the build has no critical hit chance,
            // and shown white otherwise.
            String crit = (chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY)
                    + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
            tooltip.add(ChatFormatting.YELLOW + "⚔ Aura Wave Damage (✦): " + crit);
            String avg = ChatFormatting.WHITE + String.format("%.1f", auraDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            String type = ColorBracket.BLUE.format("Aura Wave") + " ";
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(auraDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = auraDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range collapses to one number, e.g. 12 instead of 12-12.
            if (!range.isConstant()) {
                damage += "-" + range.getMaxValue();
            }
            // Each label sits 23 pixels right of its button and 6 pixels lower; rows are 20 pixels
            // apart.
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD
                    + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;

            button = new InfoButton(posX, posY);
            button.setTooltip(auraDamage.getCriticalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            range = auraDamage.getCritDamage();
            damage = range.getMinValue() + "";
            if (!range.isConstant()) {
                damage += "-" + range.getMaxValue();
            }
            ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW
                    + "Critical Hit Damage: " + prefix + damage));
            posY += 20;

            String average = ChatFormatting.WHITE + String.format("%.1f", auraDamage.getAverageDamage());
            button = new InfoButton(posX, posY);
            // The average row has no Info tooltip, so it builds its own: a header line, a blank
            // line, then the average.
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Aura Spell (Aura Wave)", "");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button.setTooltip(tooltip);
            button.setTooltipContainer(container);
            components.add(button);
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE
                    + "Average Damage: " + average));
            posY += 20;

            // Returns the y position below the three rows (posY + 60) so the caller can stack
            // further content.
            return posY;
        }
    }
}
