/*
 * Models the shaman Totem spell in three tiers and turns a Build into display data for it. getData
 * picks a data class by the build's level and its major IDs. Below the unlock level it returns
 * locked data. Otherwise it returns a TotemData, or a wrapper that builds a TotemData subclass
 * with a changed tick frequency or duration. TotemData takes per-tick damage from the enum tier
 * and scales it to per-second damage through a DamageProvider. It adds a regeneration row from
 * tier II and smash rows at tier III, then lays out info buttons and labels in decorate. The
 * wrappers copy the inner data's basic info lines into their own tooltip and hand decorate to it.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageProvider;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.DamageSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.HealSpell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.MajorIDSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.utils.ColorBracket;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Set;

import net.minecraft.util.math.MathHelper;

/**
 * Each tier carries its unlock level and its cost. All three share cost 4, while the unlock levels
 * 1, 16 and 36 gate getData.
 */
public enum Totem implements Spell, HealSpell, DamageSpell {
    I(1, 4),
    II(16, 4),
    III(36, 4);

    private final int level;
    private final int cost;

    Totem(int level, int cost){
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
        return "Totem";
    }

    @Override
    public Slot getSlot() {
        return Slot.SPELL_1;
    }

    /**
     * Fraction of the build's health used as the base heal. decorate shows it as health × 0.03, so
     * 5000 health gives a Basic Heal of +150.
     */
    @Override
    public double getHealModifier() {
        return 0.03;
    }

    @Override
    public double getDamageModifier() {
        return 0.2;
    }

    /**
     * Only air converts, at 20% for every tier; other elements return 0.
     */
    @Override
    public double getConvertRate(Element element) {
        return element.getName().equals("air") ? 0.2 : 0;
    }

    @Override
    public Data getData(Build build) {
        // Builds below the tier's unlock level get locked data, so Totem III on a level 30 build
        // is shown as locked.
        if(build.getLevel() < getUnlockLevel()) return new LockedSpellData(this);
        Set<String> majorIDs = build.getMajorIDs();
        // The combined check must come first: with both major IDs present, either single check
        // would also match and pick a one-effigy variant.
        if(majorIDs.contains("PEACEFUL_EFFIGY") && majorIDs.contains("FURIOUS_EFFIGY")) {
            return new PeacefulFuriousData(build);
        } else if(majorIDs.contains("PEACEFUL_EFFIGY")) {
            return new PeacefulData(build);
        } else if(majorIDs.contains("FURIOUS_EFFIGY")) {
            return new FuriousData(build);
        } else {
            return new TotemData(build);
        }
    }

    /**
     * Separate damage profile for the tier III smash. It uses a full damage modifier of 1 and
     * converts 20% to fire, unlike the totem's 0.2 modifier with air conversion.
     */
    public static final DamageSpell TOTEMIC_SMASH = new DamageSpell() {
        @Override
        public double getDamageModifier() {
            return 1;
        }

        @Override
        public double getConvertRate(Element element) {
            return element.getName().equals("fire") ? 0.2 : 0;
        }
    };

    /**
     * Display data for one tier, with tick frequency and duration taken from overridable methods
     * that the effigy variants replace. These methods are called while this constructor runs, so
     * an override must not depend on fields of its own subclass; the overrides shown return
     * constants.
     */
    public class TotemData extends UnlockedSpellData {
        private final DamageSpell.Info tickDamage;
        private final DamageSpell.Info smashDamage;
        private final HealSpell.Info totemHeal;
        private final DamageProvider totemDamage;

        public TotemData(Build build) {
            super(build, Totem.this);
            if(Totem.this == I) {
                totemHeal = null;
            } else {
                totemHeal = new HealSpell.Info(build, Totem.this);
                tooltip.add(ChatFormatting.DARK_RED + "✚ Regeneration: " + ChatFormatting.GREEN + "+"
                    + getRegeneration() + "/s");
            }
            tickDamage = new DamageSpell.Info(build, Totem.this);
            // Only tier III gets a smash profile. smashDamage stays null otherwise, and decorate
            // skips the smash rows.
            if(Totem.this == III) {
                smashDamage = new DamageSpell.Info(build, TOTEMIC_SMASH);
            } else {
                smashDamage = null;
            }
            // Wraps the per-tick damage and rescales each value by 1/getEffectFrequency to get
            // damage per second. A tick every 0.5 s doubles it, so a 10-20 tick range becomes
            // 20-40 per second. It is built after tickDamage because every method reads it.
            totemDamage = new DamageProvider() {
                @Override
                public Build getBuild() {
                    return build;
                }

                @Override
                public FloatingRange getNeutralDamage() {
                    return tickDamage.getNeutralDamage().multiply(1/getEffectFrequency());
                }

                @Override
                public FloatingRange getCritNeutralDamage() {
                    return tickDamage.getCritNeutralDamage().multiply(1/getEffectFrequency());
                }

                @Override
                public FloatingRange getElementDamage(Element element) {
                    return tickDamage.getElementDamage(element).multiply(1/getEffectFrequency());
                }

                @Override
                public FloatingRange getCritElementDamage(Element element) {
                    return tickDamage.getCritElementDamage(element).multiply(1/getEffectFrequency());
                }

                @Override
                public FloatingRange getDamage() {
                    return tickDamage.getDamage().multiply(1 / getEffectFrequency());
                }

                @Override
                public FloatingRange getCritDamage() {
                    return tickDamage.getCritDamage().multiply(1 / getEffectFrequency());
                }
            };
            // The duration suffix trails the average line, reading (x20s) for the base totem,
            // (x40s) with Peaceful Effigy or (x10s) with Furious Effigy.
            String suffix = ChatFormatting.DARK_GRAY + " (x" + getDuration() + "s)";
            Range range = totemDamage.getDamage();
            String damage = ChatFormatting.GRAY + "" + range.getMinValue() + "-" + range.getMaxValue();
            Range critRange = totemDamage.getCritDamage();
            double chance = build.getCritHitChance();
            // The crit range is yellow only when the build has a crit chance above zero, and dark
            // gray otherwise.
            String crit = (chance > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY) + " (✦ " + critRange.getMinValue() + "-" + critRange.getMaxValue() + ")";
            tooltip.add(ChatFormatting.GOLD + "⚔ Totem Damage: " + damage + crit);
            String avg = ChatFormatting.WHITE + String.format("%.1f", totemDamage.getAverageDamage());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + avg + suffix);
        }

        /**
         * Divides the heal per effect by the frequency and rounds: a heal of 30 every 0.5 s gives
         * 60/s. It needs totemHeal, so it applies to tiers II and III.
         */
        public int getRegeneration() {
            return (int) Math.round(totemHeal.getHeal() / getEffectFrequency());
        }

        /**
         * Seconds between effect ticks: 1 here, 0.5 in both furious variants.
         */
        public double getEffectFrequency() {
            return 1;
        }

        /**
         * Totem lifetime in seconds: 20 here, 40 with Peaceful Effigy, 10 with Furious Effigy
         * alone.
         */
        public int getDuration() {
            return 20;
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            if(totemHeal != null) {
                InfoButton button = new InfoButton(posX, posY);
                List<String> tooltip = Lists.newArrayList();
                tooltip.add(ChatFormatting.AQUA + "Totem Spell (Regeneration)");
                tooltip.add("");
                // The water damage bonus is bounded to -100..150 and halved for display: 200 shows
                // +75.0% and -40 shows -20.0%.
                int bonus = build.getAttributeValue("bonusWaterDamage");
                double rate = MathHelper.func_76125_a(bonus, -100, 150) / 2.0;
                String waterBonus = Utils.getPrefixColor(rate) + (rate > 0 ? "+" : "") + String.format("%.1f%%", rate);
                double base = build.getDefenseInfo().getHealth() * getHealModifier();
                tooltip.add(ChatFormatting.GOLD + "✚ Basic Heal: " + ChatFormatting.GREEN + "+" + (int) Math.floor(base));
                tooltip.add(ChatFormatting.AQUA + "❉ Water" + ChatFormatting.GRAY + " Modifier: " + waterBonus);
                tooltip.add("");
                tooltip.add(ChatFormatting.DARK_RED + "✚ Regeneration: " + ChatFormatting.GREEN + "+" + getRegeneration() + "/s");
                // Total heal multiplies the rounded per-second value by the duration, so 60/s over
                // 10 s reads +600/10s.
                tooltip.add(ChatFormatting.DARK_GREEN + "✚ Total Heal: " + ChatFormatting.GREEN + "+" + getRegeneration() * getDuration() + "/" + getDuration() + "s");
                button.setTooltip(tooltip);
                button.setTooltipContainer(container);
                components.add(button);
                String label = ChatFormatting.DARK_RED + "Regeneration: " + ChatFormatting.GREEN + "+" + getRegeneration() + "/s";
                components.add(new SlicingLabel(posX + 23, posY + 6, label));
                posY += 20;
            }
            // The crit chance is read once and reused to color both the totem and the smash crit
            // labels.
            double chance = build.getCritHitChance();
            String type = ColorBracket.GREEN.format("Totem") + " ";
            InfoButton button = new InfoButton(posX, posY);
            button.setTooltip(totemDamage.getNormalDamageTooltip());
            button.setTooltipContainer(container);
            components.add(button);
            Range range = totemDamage.getDamage();
            String damage = range.getMinValue() + "";
            // A constant range prints a single number instead of min-max.
            if(!range.isConstant()) damage += ("-" + range.getMaxValue());
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
            posY += 20;
            InfoButton button1 = new InfoButton(posX, posY);
            button1.setTooltip(totemDamage.getCriticalDamageTooltip());
            button1.setTooltipContainer(container);
            components.add(button1);
            Range range1 = totemDamage.getCritDamage();
            String damage1 = range1.getMinValue() + "";
            if(!range1.isConstant()) damage1 += ("-" + range1.getMaxValue());
            // Crit values are white when the build can crit, and dark gray when its crit chance is
            // zero or less.
            ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix + damage1));
            posY += 20;
            double damage2 = totemDamage.getAverageDamage();
            String average = ChatFormatting.WHITE + String.format("%.1f", damage2);
            InfoButton button2 = new InfoButton(posX, posY);
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Totem Spell (Totem)", "");
            String suffix = ChatFormatting.DARK_GRAY + "/s";
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average + suffix);
            // The total multiplies the per-second average by the duration, so 45.0/s over 20 s
            // gives 900.0.
            String total = ChatFormatting.WHITE + String.format("%.1f", damage2 * getDuration());
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "⚔ Total Average Damage: " + total);
            button2.setTooltip(tooltip);
            button2.setTooltipContainer(container);
            components.add(button2);
            components.add(new SlicingLabel(posX + 23, posY + 6, type + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average + "/s"));
            posY += 20;
            // The smash rows repeat the normal, crit and average pattern for tier III. They have
            // no /s suffix because smashDamage is used directly, not rescaled by the frequency.
            if(smashDamage != null) {
                String type1 = ColorBracket.YELLOW.format("Smash") + " ";
                InfoButton button3 = new InfoButton(posX, posY);
                button3.setTooltip(smashDamage.getNormalDamageTooltip());
                button3.setTooltipContainer(container);
                components.add(button3);
                Range range2 = smashDamage.getDamage();
                String damage3 = range2.getMinValue() + "";
                if (!range2.isConstant()) damage3 += ("-" + range2.getMaxValue());
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage3));
                posY += 20;
                InfoButton button4 = new InfoButton(posX, posY);
                button4.setTooltip(smashDamage.getCriticalDamageTooltip());
                button4.setTooltipContainer(container);
                components.add(button4);
                Range range3 = smashDamage.getCritDamage();
                String damage4 = range3.getMinValue() + "";
                if (!range3.isConstant()) damage4 += ("-" + range3.getMaxValue());
                ChatFormatting prefix1 = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix1 + damage4));
                posY += 20;
                String average1 = ChatFormatting.WHITE + String.format("%.1f", smashDamage.getAverageDamage());
                InfoButton button5 = new InfoButton(posX, posY);
                List<String> tooltip1 = Lists.newArrayList(ChatFormatting.AQUA + "Totem Spell (Smash)", "");
                tooltip1.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average1);
                button5.setTooltip(tooltip1);
                button5.setTooltipContainer(container);
                components.add(button5);
                components.add(new SlicingLabel(posX + 23, posY + 6, type1 + ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average1));
                posY += 20;
            }
            return posY;
        }
    }

    /**
     * Peaceful Effigy variant: an inner TotemData whose duration is doubled to 40 s while the
     * frequency stays at 1.
     */
    public class PeacefulData extends MajorIDSpellData {
        private final TotemData data;

        public PeacefulData(Build build) {
            super(build, Totem.this, MajorID.getMajorIDByName("PEACEFUL_EFFIGY").getDisplayName());
            this.data = new TotemData(build) {
                @Override
                public int getDuration() {
                    return 40;
                }
            };
            // Copies the inner data's basic info from its second entry on into this tooltip,
            // leaving out the first entry. A list of one or zero entries copies nothing.
            List<String> info = data.getBasicInfo();
            for(int i = 1; i < info.size(); i++) {
                tooltip.add(info.get(i));
            }
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            // Layout is delegated to the inner data, so the rows and the returned y match a plain
            // TotemData with the changed duration.
            return data.decorate(container, components, posX, posY);
        }
    }

    /**
     * Furious Effigy variant: ticks every 0.5 s, which doubles per-second damage and regeneration,
     * but lasts only 10 s.
     */
    public class FuriousData extends MajorIDSpellData {
        private final TotemData data;

        public FuriousData(Build build) {
            super(build, Totem.this, MajorID.getMajorIDByName("FURIOUS_EFFIGY").getDisplayName());
            this.data = new TotemData(build) {
                @Override
                public double getEffectFrequency() {
                    return 0.5;
                }

                @Override
                public int getDuration() {
                    return 10;
                }
            };
            List<String> info = data.getBasicInfo();
            for(int i = 1; i < info.size(); i++) {
                tooltip.add(info.get(i));
            }
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            return data.decorate(container, components, posX, posY);
        }
    }

    /**
     * Both effigies together: the faster 0.5 s tick of Furious Effigy with the default 20 s
     * duration.
     */
    public class PeacefulFuriousData extends MajorIDSpellData {
        private final TotemData data;

        public PeacefulFuriousData(Build build) {
            // The label here is fixed text, while the single-effigy variants look theirs up
            // through MajorID.
            super(build, Totem.this, "Peaceful+Furious Effigy");
            this.data = new TotemData(build) {
                @Override
                public double getEffectFrequency() {
                    return 0.5;
                }
            };
            List<String> info = data.getBasicInfo();
            for(int i = 1; i < info.size(); i++) {
                tooltip.add(info.get(i));
            }
        }

        @Override
        public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY) {
            return data.decorate(container, components, posX, posY);
        }
    }
}
