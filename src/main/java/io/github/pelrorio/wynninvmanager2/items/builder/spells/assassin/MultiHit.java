/*
 * Models the three tiers of an assassin spell that lands ten equal hits, plus one extra fatality
 * hit from tier II on, and builds its damage readout for a build. getData returns locked data
 * below the tier's unlock level and a MultiHitData otherwise. MultiHitData wraps two Info
 * calculators: one uses the per-hit modifier and convert rates, the other the fatality ones. A
 * DamageProvider sums them as ten times the per-hit range plus the fatality range. The
 * constructor's tooltip lines and decorate's rows both read from these three objects.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.assassin;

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

import static com.mojang.realmsclient.gui.ChatFormatting.*;

/**
 * Each constant passes its unlock level and cost. Declaration order matters, because MultiHitData
 * treats ordinal 0 as the tier with no fatality hit.
 */
public enum MultiHit implements Spell, DamageSpell {
    I(21, 8),
    II(36, 8),
    III(56, 8),
    ;

    private final int level;
    private final int cost;

    MultiHit(int level, int cost) {
        this.level = level;
        this.cost = cost;
    }

    /**
     * Fixed at ten for every tier; the total-damage provider multiplies each per-hit range by this
     * count before adding the fatality hit.
     */
    public int getHits() {
        return 10;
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
        // Appends the constant name, so tier II yields "Multi Hit II".
        return getSpellName() + " " + name();
    }

    @Override
    public String getSpellName() {
        return "Multi Hit";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_3;
    }

    @Override
    public double getDamageModifier() {
        // Handed to Info through hitDamage, so it scales each of the ten hits rather than the
        // spell as a whole.
        return 0.27;
    }

    @Override
    public double getConvertRate(Element element) {
        // Per-hit damage converts no element on any tier; only the fatality hit has conversion.
        return 0.0;
    }

    /**
     * Get fatality damage modifier (Multi Hit I has no fatality)
     *
     * @return Fatality damage modifier
     */
    public double getFatalityModifier() {
        return (this == I)?
                0.0 : 1.2;
    }

    /**
     * Get fatality spell convert rate
     *
     * @param element Desire element
     * @return Spell convert rate
     */
    public double getFatalityConvertRate(Element element) {
        if (this == I)
            return 0.0;
        if (element.getName().equals("thunder")) {
            return 0.3;
        } else if (element.getName().equals("water")) {
            return (this == III)?
                    0.5 : 0.3;
        }
        return 0.0;
    }

    @Override
    public Data getData(Build build) {
        // A build exactly at the unlock level counts as unlocked: at level 36 tier II gets full
        // data while tier III, unlocking at 56, stays locked.
        if (build.getLevel() < getUnlockLevel()) {
            return new LockedSpellData(this);
        } else {
            return new MultiHitData(build);
        }
    }

    /**
     * Non-static inner class, so it reaches the owning tier through MultiHit.this for its
     * modifiers, hit count and fatality rules.
     */
    public class MultiHitData extends UnlockedSpellData {
        private final Info hitDamage;
        /**
         * Null for tier I; every reader in this class checks for null before using it.
         */
        private final Info fatalityDamage;
        /**
         * Its methods read hitDamage and fatalityDamage on every call instead of copying them, so
         * both fields must be assigned before any query.
         */
        private final DamageProvider totalDamage;

        public MultiHitData(Build build) {
            super(build, MultiHit.this);
            this.hitDamage = new Info(build, MultiHit.this);
            //Only include fatality when it's not MultiHit I
            if (MultiHit.this.ordinal() == 0) {
                fatalityDamage = null;
            } else {
                // An anonymous DamageSpell lets the same Info calculator handle the fatality hit
                // by swapping in the fatality modifier and convert rates.
                this.fatalityDamage = new Info(build, new DamageSpell() {
                    @Override
                    public double getDamageModifier() {
                        return MultiHit.this.getFatalityModifier();
                    }

                    @Override
                    public double getConvertRate(Element element) {
                        return MultiHit.this.getFatalityConvertRate(element);
                    }
                });
            }
            // Must follow the two Info assignments above, because the tooltip lines below query
            // the provider at once and it reads those fields.
            this.totalDamage = getTotalDamage();
            Range range = totalDamage.getDamage();
            String damage = GRAY +"" + range.getMinValue() + "-" + range.getMaxValue();
            tooltip.add(GOLD + "⚔ Total Damage: " + damage);
            Range critRange = totalDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // Crit values are white only when the build has some crit chance; at zero or below
            // they are dimmed to dark gray.
            String crit = (chance > 0.0? WHITE : DARK_GRAY) + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
            tooltip.add(YELLOW + "⚔ Total Damage (✦): " + crit);
            String avg = WHITE + String.format("%.1f", totalDamage.getAverageDamage());
            tooltip.add(LIGHT_PURPLE + "⚔ Average Damage: " + avg);
        }

        private DamageProvider getTotalDamage() {
            return new DamageProvider() {
                @Override
                public Build getBuild() {
                    // Returns the build kept by UnlockedSpellData, the one this data was built
                    // from.
                    return MultiHitData.this.build;
                }

                @Override
                public FloatingRange getNeutralDamage() {
                    FloatingRange damage = hitDamage.getNeutralDamage();
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    // Skipped on tier I, leaving the total at ten per-hit hits.
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getNeutralDamage();
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritNeutralDamage() {
                    FloatingRange damage = hitDamage.getCritNeutralDamage();
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getCritNeutralDamage();
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getElementDamage(Element element) {
                    FloatingRange damage = hitDamage.getElementDamage(element);
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getElementDamage(element);
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritElementDamage(Element element) {
                    FloatingRange damage = hitDamage.getCritElementDamage(element);
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getCritElementDamage(element);
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getDamage() {
                    FloatingRange damage = hitDamage.getDamage();
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getDamage();
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }

                @Override
                public FloatingRange getCritDamage() {
                    FloatingRange damage = hitDamage.getCritDamage();
                    double min = getHits() * damage.getFloatingMinValue();
                    double max = getHits() * damage.getFloatingMaxValue();
                    if (fatalityDamage != null) {
                        damage = fatalityDamage.getCritDamage();
                        min += damage.getFloatingMinValue();
                        max += damage.getFloatingMaxValue();
                    }
                    return new FloatingRange(min, max);
                }
            };
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            double chance = build.getCritHitChance();
            final String type = ColorBracket.GREEN.format("Per Hit") + " ";
            {
                //Base Damage Info
                InfoButton button = new InfoButton(posX, posY);
                // The info button shows Info's own breakdown tooltip while the label beside it
                // shows only the range.
                button.setTooltip(hitDamage.getNormalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                Range range = hitDamage.getDamage();
                String value = range.getMinValue() + "";
                // A constant range shows one number instead of a min-max pair.
                if (!range.isConstant()) {
                    value += "-" + range.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, type + GOLD + "Normal Damage: "
                        + GRAY + value));
                posY += 20;
                //Critical Damage Info
                button = new InfoButton(posX, posY);
                button.setTooltip(hitDamage.getCriticalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                range = hitDamage.getCritDamage();
                value = range.getMinValue() + "";
                if (!range.isConstant()) {
                    value += "-" + range.getMaxValue();
                }
                // Same crit-chance rule as the constructor's tooltip: white with any crit chance,
                // dark gray with none.
                ChatFormatting color = chance > 0.0?
                        WHITE : DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type + YELLOW + "Critical Hit Damage: "
                        + color + value));
                posY += 20;
                //Average Damage
                value = WHITE + String.format("%.1f", hitDamage.getAverageDamage());
                button = new InfoButton(posX, posY);
                // The average row has no Info tooltip, so it builds a short list of a title, a
                // blank spacer line and the average.
                List<String> list = Lists.newArrayList(
                        AQUA + "Multi Hit Spell (Per Hit)",
                        ""
                );
                list.add(LIGHT_PURPLE + "⚔ Average Damage: " + value);
                button.setTooltip(list);
                button.setTooltipContainer(container);
                components.add(button);
                components.add(new SlicingLabel(posX + 23, posY + 6, type + LIGHT_PURPLE + "Average Damage: " + value));
                posY += 20;
            }
            if (fatalityDamage != null) {
                final String fatalityType = ColorBracket.RED.format("Fatality") + " ";
                InfoButton button = new InfoButton(posX, posY);
                button.setTooltip(fatalityDamage.getNormalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                Range range = fatalityDamage.getDamage();
                String value = range.getMinValue() + "";
                if (!range.isConstant()) {
                    value += "-" + range.getMaxValue();
                }
                components.add(new SlicingLabel(posX + 23, posY + 6, fatalityType + GOLD + "Normal Damage: "
                        + GRAY + value));
                posY += 20;
                //Critical Damage Info
                button = new InfoButton(posX, posY);
                button.setTooltip(fatalityDamage.getCriticalDamageTooltip());
                button.setTooltipContainer(container);
                components.add(button);
                range = fatalityDamage.getCritDamage();
                value = range.getMinValue() + "";
                if (!range.isConstant()) {
                    value += "-" + range.getMaxValue();
                }
                ChatFormatting color = chance > 0.0?
                        WHITE : DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, fatalityType + YELLOW + "Critical Hit Damage: "
                        + color + value));
                posY += 20;
                //Average Damage
                value = WHITE + String.format("%.1f", fatalityDamage.getAverageDamage());
                button = new InfoButton(posX, posY);
                List<String> list = Lists.newArrayList(
                        AQUA + "Multi Hit Spell (Fatality)",
                        ""
                );
                list.add(LIGHT_PURPLE + "⚔ Average Damage: " + value);
                button.setTooltip(list);
                button.setTooltipContainer(container);
                components.add(button);
                components.add(new SlicingLabel(posX + 23, posY + 6, fatalityType + LIGHT_PURPLE + "Average Damage: " + value));
                posY += 20;
            }
            //Total average damage
            String average = WHITE + String.format("%.1f", totalDamage.getAverageDamage());
            InfoButton button = new InfoButton(posX, posY);
            // The closing row gathers the whole spell's normal, critical and average damage into
            // one tooltip.
            List<String> list = Lists.newArrayList(
                    AQUA + "Multi Hit Spell",
                    ""
            );
            //Base Damage
            FloatingRange range = totalDamage.getDamage();
            String value = WHITE + "" + range.getMinValue();
            // Shows a single number when min and max are equal.
            if (range.getMaxValue() != range.getMinValue()) {
                value += "-" + range.getMaxValue();
            }
            list.add(GOLD + "⚔ Normal Damage: " + value);
            //Crit Damage
            range = totalDamage.getCritDamage();
            // Here the critical total is white whatever the crit chance, unlike the dimmed crit
            // rows above.
            value = WHITE + "" + range.getMinValue();
            if (range.getMaxValue() != range.getMinValue()) {
                value += "-" + range.getMaxValue();
            }
            list.add(YELLOW + "⚔ Critical Hit Damage: " + value);
            //Average
            list.add(LIGHT_PURPLE + "⚔ Average Damage: " + average);
            button.setTooltip(list);
            button.setTooltipContainer(container);
            components.add(button);
            // Only the average appears on the label; the normal and critical totals are in the
            // tooltip alone.
            components.add(new SlicingLabel(posX + 23, posY + 6, DARK_PURPLE + "Total Average Damage: " + average));
            posY += 20;
            // The caller places whatever follows this spell's rows at this position.
            return posY;
        }
    }
}
