/*
 * Models an attribute roll derived from a base value: non-fixed positive bases roll between 30 and
 * 130 percent and negative ones between 70 and 130 percent, with each percent equally likely.
 * getMinValue and getMaxValue come from getMinRange and getMaxRange, swapped when inverted.
 * setProbability lazily tallies how many percents round to each value into RollProbability
 * entries. The static helpers convert a base and percent to a value and recover a base from an
 * observed range, using matching rounding so the two directions agree.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.Attribute;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class BaseRange implements Range {
    /**
     * Fixed with base 0, so its only value is 0, with chance 1.
     */
    public static final BaseRange ZERO_BASE = new BaseRange(0, true, false);
    protected final int base;
    protected final boolean fixed;
    protected final boolean inverted;
    protected Map<Integer, RollProbability> probabilityMap = null;
    protected List<Probability> keys = null;
    public BaseRange(int base, Attribute attribute) {
        this(base, attribute.isFixed(), attribute.isInverted());
    }
    public BaseRange(int base, boolean fixed, boolean inverted) {
        this.base = base;
        this.fixed = fixed;
        this.inverted = inverted;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isInverted() {
        return inverted;
    }

    public int getBaseValue() {
        return base;
    }

    @Override
    public int getMaxValue() {
        // For base 10 this gives 13, or 3 when inverted.
        return isFixed() ? base : isInverted() ? getMinRange(base) : getMaxRange(base);
    }

    @Override
    public int getMinValue() {
        return isFixed() ? base : isInverted() ? getMaxRange(base) : getMinRange(base);
    }

    @Override
    public List<Probability> getProbabilities() {
        if (keys == null)
            setProbability();
        return keys;
    }

    @Override
    public double getProbability(int value) {
        if (probabilityMap == null)
            setProbability();
        RollProbability roll = probabilityMap.get(value);
        return roll == null ? 0.0 : roll.getChance();
    }

    /**
     * Unlike ArbitraryRange, keys are sorted ascending even when inverted; the flag only changes
     * which end the percent walk starts from, and with it which percent ends up stored.
     */
    protected void setProbability() {
        probabilityMap = Maps.newHashMap();
        if (isFixed()) {
            probabilityMap.put(base, new RollProbability(100, base, 1.0));
        } else if (base > 0) {
            // Each of the 101 percents weighs 1/101. When several round to the same value, its
            // chance grows and percent keeps the last one visited, which is the highest unless
            // inverted.
            double unit = 1.0 / (130 - 30 + 1);
            IntStream.range(0, 101)
                    .map(i -> inverted ? 130 - i : 30 + i)
                    .forEach(i -> {
                        int level = getValueFromPercent(base, i);
                        RollProbability roll = probabilityMap.get(level);
                        if (roll == null) {
                            roll = new RollProbability(i, level, unit);
                            probabilityMap.put(level, roll);
                        } else {
                            roll.percent = i;
                            roll.roll += unit;
                        }
                    });
        } else if (base < 0) {
            // Each of the 61 percents from 70 to 130 weighs 1/61. Without inversion the walk runs
            // downward from 130, so the stored percent is the lowest one mapping to each value.
            double unit = 1.0 / (70 - 10 + 1);
            IntStream.range(0, 61)
                    .map(i -> inverted ? 70 + i : 130 - i)
                    .forEach(i -> {
                        int level = getValueFromPercent(base, i);
                        RollProbability roll = probabilityMap.get(level);
                        if (roll == null) {
                            roll = new RollProbability(i, level, unit);
                            probabilityMap.put(level, roll);
                        } else {
                            roll.percent = i;
                            roll.roll += unit;
                        }
                    });
        } else {
            // A zero base cannot scale, so its roll is a certain 0.
            probabilityMap.put(base, new RollProbability(100, base, 1.0));
        }
        keys = Lists.newArrayList(probabilityMap.values());
        keys.sort(Comparator.comparingInt(Probability::getValue));
    }

    /**
     * Keeps its own mutable chance, roll, which getChance returns instead of the constructor's
     * chance, so the accumulation in setProbability is what callers see.
     */
    public static class RollProbability extends Probability {
        private int percent;
        private double roll;
        public RollProbability(int percent, int value, double chance) {
            super(value, chance);
            this.percent = percent;
            this.roll = chance;
        }

        protected void setChance(double value) {
            this.roll = value;
        }

        @Override
        public double getChance() {
            return roll;
        }

        protected void setMaxPercent(int value) {
            this.percent = value;
        }

        public int getMaxPercent() {
            return percent;
        }
    }

    public static int getValueFromPercent(int base, int percent) {
        if (base > 0) {
            // Rounds half up and never drops below 1: base 1 at 30 percent is 0.8, which truncates
            // to 0 and is raised to 1.
            return Math.max(1, (int) (base * (percent / 100.0) + 0.5));
        } else if (base < 0) {
            // The subtraction rounds negative values away from zero, and the cap keeps them at or
            // below -1: base -10 at 70 percent gives -7.4999999, which truncates to -7.
            return Math.min(-1, (int) (base * (percent / 100.0) - 0.4999999));
        }
        return 0;
    }

    public static int getBaseByRange(boolean fixed, int lower, int upper) {
        if (fixed) {
            // A fixed attribute has a base only when both ends agree; otherwise the result is 0.
            return lower == upper ? lower : 0;
        }
        int min = Math.min(lower, upper);
        int max = Math.max(lower, upper);
        double x;
        double y;
        // x and y invert the low and high rounding formulas to bound the search. For min 3 and max
        // 13, i runs from 8 while below 10.38, and base 10 is the first whose range is exactly 3
        // to 13.
        if (min > 0) {
            x = (min - 0.5) / 0.3;
            y = (max + 0.4999999) / 1.3;
        } else if (max < 0) {
            x = (min - 0.5) / 1.3;
            y = (max + 0.49999999) / 0.7;
        }else {
            // A range that touches or spans zero has no matching base. 0 is also returned when no
            // candidate matches, so callers cannot tell that case from a real base of 0.
            return 0;
        }
        for (int i = (int) x; i < y; i++) {
            int minRange = getMinRange(i);
            int maxRange = getMaxRange(i);
            if (minRange == min && maxRange == max) {
                return i;
            }
        }
        return 0;
    }

    public static int getMaxRange(int value) {
        if (value == 0) {
            return 0;
        }
        // Positive values scale by 1.3 and negative ones by 0.7, so for either sign this is the
        // end nearer positive: 10 gives 13 and -10 gives -7.
        return value > 0 ? (int)(value * 1.3 + 0.5) : Math.min(-1, (int)(value * 0.7 - 0.49999999));
    }

    public static int getMinRange(int value) {
        // Mirror of getMaxRange: 10 gives 3, -10 gives -13 and 0 gives 0.
        return value > 0 ? Math.max(1, (int) (value * 0.3 + 0.5)) : (int)(value * 1.3 - 0.49999999);
    }
}
