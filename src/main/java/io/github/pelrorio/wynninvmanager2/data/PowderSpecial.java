package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.Powder.SpecialType;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.DamageBoostSpecial;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.DamageSpecial;

import java.util.List;

/**
 * Contract shared by every tier constant, so callers can read any special's type, tier, name and
 * tooltip without knowing the concrete enum.
 */
public interface PowderSpecial {
    SpecialType getSpecialType();
    /**
     * isSimple selects the header line: true gives only the special type's name, and false gives
     * getName with the tier numeral appended. The stat lines after the header are the same either
     * way.
     */
    List<String> getTooltip(boolean isSimple);
    /**
     * Defaults to the detailed header, so the tier numeral is shown.
     */
    default List<String> getTooltip() {
        return getTooltip(false);
    }
    String getName();
    int getTier();
    /**
     * Area damage special; each constant pairs a radius in blocks with a damage percentage.
     */
    enum Quake implements PowderSpecial, DamageSpecial {
        I(4.4, 155), II(4.9, 220),
        III(5.4, 285), IV(5.9, 350),
        V(6.4, 415);
        private final double radius;
        private final int damage;
        /**
         * Arguments are radius then damage, so II(4.9, 220) means a 4.9 block radius and 220%
         * damage.
         */
        Quake(double radius, int damage) {
            this.damage = damage;
            this.radius = radius;
        }

        public double getRadius() {
            return radius;
        }

        @Override
        public double getDamageMultiplier() {
            return damage / 100D;
        }

        @Override
        public Element getSpecialElement() {
            // The element comes from the SpecialType, so all tiers share one element.
            return getSpecialType().getElement();
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.QUAKE;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            // Guava's newArrayList returns a fresh mutable list on each call, so callers may
            // append lines without affecting other tooltips. The damage line shows the raw
            // percentage, such as 155%, not the multiplier.
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.DARK_GREEN + "- " + ChatFormatting.GRAY + "Radius: " + getRadius() + " blocks",
                    ChatFormatting.DARK_GREEN + "- " + ChatFormatting.GRAY + "Damage: " + damage + "% ✤");
        }

        @Override
        public String getName() {
            // Appends the constant's own name in brackets after a gray color code, e.g. the Quake
            // type name followed by " [III]". The brackets hold the Roman numeral, not the
            // zero-based tier.
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Damage bonus special with a single value per tier.
     */
    enum Rage implements PowderSpecial {
        I(0.3), II(0.4), III(0.5), IV(0.7), V(1);
        private final double damage;
        Rage(double damage) {
            this.damage = damage;
        }

        public double getDamageBonus() {
            return damage;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.RAGE;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.DARK_GREEN + "- " + ChatFormatting.GRAY + "Damage: +" + damage + "% ✤");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Chain damage special; each constant pairs a number of chains with a damage percentage.
     */
    enum ChainLightning implements PowderSpecial, DamageSpecial {
        I(5, 200), II(6, 225),
        III(7, 250), IV(8, 275),
        V(9, 300);
        private final int chains;
        private final int damage;
        /**
         * For example, III(7, 250) gives 7 chains and a multiplier of 2.5.
         */
        ChainLightning(int chains, int damage) {
            this.chains = chains;
            this.damage = damage;
        }

        public int getChains() {
            return chains;
        }

        @Override
        public double getDamageMultiplier() {
            return damage / 100D;
        }

        @Override
        public Element getSpecialElement() {
            return getSpecialType().getElement();
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.CHAIN_LIGHTNING;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.YELLOW + "- " + ChatFormatting.GRAY + "Chains: " + getChains(),
                    ChatFormatting.YELLOW + "- " + ChatFormatting.GRAY + "Damage: " + damage + "% ✦");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Damage bonus that lasts a fixed time; every tier shares a duration of 5, and only the damage
     * changes.
     */
    enum KillStreak implements PowderSpecial {
        I(3, 5), II(4.5, 5),
        III(6, 5), IV(7.5, 5),
        V(9, 5);
        private final double damage;
        private final int duration;
        KillStreak(double damage, int duration) {
            this.damage = damage;
            this.duration = duration;
        }

        /**
         * Unscaled, like Rage: KillStreak II returns 4.5 rather than 0.045.
         */
        public double getDamageBonus() {
            return damage;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.KILL_STREAK;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.YELLOW + "- " + ChatFormatting.GRAY + "Damage: +" + damage + "% ✦",
                    ChatFormatting.YELLOW + "- " + ChatFormatting.GRAY + "Duration: " + getDuration() + " Sec.");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }

    }
    /**
     * Timed damage boost; the boost is stored as a whole percentage and exposed as a fraction
     * through DamageBoostSpecial.
     */
    enum Curse implements PowderSpecial, DamageBoostSpecial {
        I(7, 90), II(7.5, 120),
        III(8, 150), IV(8.5, 180),
        V(9, 210);
        private final double duration;
        private final int boost;
        /**
         * The first argument is the duration in seconds and the second is the boost percentage, so
         * IV(8.5, 180) lasts 8.5 seconds with a boost of 1.8.
         */
        Curse(double duration, int boost) {
            this.duration = duration;
            this.boost = boost;
        }

        public double getDuration() {
            return duration;
        }

        @Override
        public double getDamageBoost() {
            return boost / 100D;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.CURSE;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.AQUA + "- " + ChatFormatting.GRAY + "Duration: " + getDuration() + " seconds",
                    ChatFormatting.AQUA + "- " + ChatFormatting.GRAY + "Damage Boost: +" + boost + "%");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Damage bonus whose tooltip labels both values as amounts per mana; the duration is 1 at
     * every tier.
     */
    enum Concentration implements PowderSpecial {
        I(1, 1), II(2, 1),
        III(3, 1), IV(4, 1),
        V(5, 1);
        private final int damage;
        private final int duration;
        Concentration(int damage, int duration) {
            this.damage = damage;
            this.duration = duration;
        }

        /**
         * Returns the int duration widened to double, so callers get 1.0.
         */
        public double getDuration() {
            return duration;
        }

        /**
         * Converts the whole percentage to a fraction, e.g. V stores 5 and returns 0.05. The 100D
         * divisor keeps this int from truncating to 0.
         */
        public double getDamageBonus() {
            return damage / 100D;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.CONCENTRATION;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.AQUA + "- " + ChatFormatting.GRAY + "Damage: +" + damage + "% ❉ / Mana",
                    ChatFormatting.AQUA + "- " + ChatFormatting.GRAY + "Duration: " + duration + " Sec. / Mana");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * The only special here that is both a DamageSpecial and a DamageBoostSpecial, so it carries a
     * damage multiplier and a separate boost.
     */
    enum Courage implements PowderSpecial, DamageSpecial, DamageBoostSpecial {
        I(6, 75, 70), II(6.5, 87.5, 90),
        III(7, 100, 110), IV(7.5, 112.5, 130),
        V(8, 125, 150);
        private final double damage;
        private final double duration;
        private final int boost;
        /**
         * Parameters are duration, damage, boost, which differs from the order the fields are
         * declared in. II(6.5, 87.5, 90) means 6.5 seconds, 87.5% damage and a 90% boost. Damage
         * is a double, so half percentages such as 87.5 survive.
         */
        Courage(double duration, double damage, int boost) {
            this.damage = damage;
            this.duration = duration;
            this.boost = boost;
        }

        public double getDuration() {
            return duration;
        }

        @Override
        public double getDamageBoost() {
            // For example, IV stores 130 and returns 1.3.
            return boost / 100D;
        }

        @Override
        public double getDamageMultiplier() {
            // For example, IV stores 112.5 and returns 1.125.
            return damage / 100D;
        }

        @Override
        public Element getSpecialElement() {
            return getSpecialType().getElement();
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.COURAGE;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            // Lists duration, damage and boost in that order, so the tooltip has four lines with
            // the header.
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.RED + "- " + ChatFormatting.GRAY + "Duration: " + getDuration() + " seconds",
                    ChatFormatting.RED + "- " + ChatFormatting.GRAY + "Damage: " + damage + "% ✹",
                    ChatFormatting.RED + "- " + ChatFormatting.GRAY + "Damage Boost: +" + boost + "%");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Timed damage bonus; the duration is 8 at every tier.
     */
    enum Endurance implements PowderSpecial {
        I(2, 8), II(3, 8),
        III(4, 8), IV(5, 8),
        V(6, 8);
        private final int damage;
        private final int duration;
        Endurance(int damage, int duration) {
            this.damage = damage;
            this.duration = duration;
        }

        public double getDuration() {
            return duration;
        }

        public double getDamageBonus() {
            // For example, III stores 4 and returns 0.04.
            return damage / 100D;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.ENDURANCE;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.RED + "- " + ChatFormatting.GRAY + "Damage: +" + damage + "% ✹",
                    ChatFormatting.RED + "- " + ChatFormatting.GRAY + "Duration: " + duration + " Sec.");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    /**
     * Timed damage boost with knockback, where the boost is tied to the special's own element.
     */
    enum WindPrison implements PowderSpecial, DamageBoostSpecial {
        I(3, 400, 8), II(3.5, 450, 12),
        III(4, 500, 16), IV(4.5, 550, 20),
        V(5, 600, 24);
        private final double duration;
        private final int damage;
        private final int knockback;
        /**
         * Arguments are duration, damage boost percentage and knockback, so V(5, 600, 24) means 5
         * seconds, a boost of 6.0 and 24 blocks of knockback.
         */
        WindPrison(double duration, int damage, int knockback) {
            this.damage = damage;
            this.duration = duration;
            this.knockback = knockback;
        }

        public double getDuration() {
            return duration;
        }

        public int getKnockback() {
            return knockback;
        }

        @Override
        public double getDamageBoost() {
            return damage / 100D;
        }

        @Override
        public Element getBoostElement() {
            // Overrides DamageBoostSpecial to tie the boost to this special type's element; Curse
            // and Courage do not override it.
            return getSpecialType().getElement();
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.WIND_PRISON;
        }

        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + "Duration: " + getDuration() + " seconds",
                    ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + "Damage Boost: +" + damage + "% ❋",
                    ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + "Knockback: +" + getKnockback() + " blocks");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
    enum Dodge implements PowderSpecial {
        I(2, 2), II(3, 3),
        III(4, 4), IV(5, 5),
        V(6, 6);
        private final int damage;
        private final int duration;
        Dodge(int damage, int duration) {
            this.damage = damage;
            this.duration = duration;
        }

        /**
         * Returns a fraction, e.g. IV stores 5 and returns 0.05; callers must use getDamage here
         * rather than getDamageBonus.
         */
        public double getDamage() {
            return damage / 100D;
        }

        public double getDuration() {
            return duration;
        }

        @Override
        public SpecialType getSpecialType() {
            return SpecialType.DODGE;
        }
        @Override
        public List<String> getTooltip(boolean isSimple) {
            return Lists.newArrayList(isSimple? getSpecialType().getName() : getName(),
                    ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + "Damage: +" + damage + "% ❋",
                    ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + "Duration: " + getDuration() + " Sec.");
        }

        @Override
        public String getName() {
            return getSpecialType().getName() + ChatFormatting.GRAY + " [" + name() + "]";
        }

        @Override
        public int getTier() {
            return ordinal();
        }
    }
}
