/*
 * Computes the rolled bounds and per-value roll chances of an integer base stat by scaling the
 * base with percentages from a Mode. The public min and max getters return base when it is fixed;
 * otherwise they scale the base and swap the two ends when the range is inverted. setProbability
 * walks every whole percent of the mode, merges percents that yield the same level, and fills the
 * inherited probabilityMap and its sorted keys.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.Attribute;

import java.util.Comparator;
import java.util.stream.IntStream;

public class CustomBaseRange extends BaseRange {
    private final double MAX_ROLL;
    private final double MIN_ROLL;
    private final int MAX;
    private final int MIN;
    public CustomBaseRange(int base, Attribute attribute, Mode mode) {
        super(base, attribute);
        this.MIN_ROLL = mode.getMinRoll();
        this.MAX_ROLL = mode.getMaxRoll();
        this.MIN = mode.getMin();
        this.MAX = mode.getMax();
    }

    @Override
    public int getMaxValue() {
        return isFixed() ? base : isInverted() ? getMinValue(base) : getMaxValue(base);
    }

    @Override
    public int getMinValue() {
        return isFixed() ? base : isInverted() ? getMaxValue(base) : getMinValue(base);
    }

    private int getMaxValue(int value) {
        if (value == 0) {
            return 0;
        }
        // Positive bases round half up, e.g. 20 × 1.15 + 0.5 = 23.5 → 23. Negative bases use the
        // smaller multiplier and truncate toward zero, so -20 gives (int)(-17.49999999) = -17, the
        // end nearest zero, and never above -1.
        return value > 0 ? (int) (value * MAX_ROLL + 0.5) : Math.min(-1, (int) (value * MIN_ROLL - 0.49999999));
    }

    private int getMinValue(int value) {
        // This mirrors the max helper: 20 gives 17, and -20 gives (int)(-23.49999999) = -23.
        // Positive results are floored at 1, and a zero base falls into the negative branch and
        // yields 0.
        return value > 0 ? Math.max(1, (int) (value * MIN_ROLL + 0.5)) : (int) (value * MAX_ROLL - 0.49999999);
    }

    @Override
    protected void setProbability() {
        probabilityMap = Maps.newHashMap();
        if (isFixed()) {
            probabilityMap.put(base, new BaseRange.RollProbability(100, base, 1));
        } else if (base != 0) {
            // With SHORT this is 31 percents (85 to 115), each weighted 1/31. A percent whose
            // level was already seen widens that entry's max percent and adds its weight, so the
            // weights sum to 1.
            int size = MAX - MIN + 1;
            double unit = 1.0 / size;
            IntStream.range(0, size).map(i -> MIN + i).forEach(i -> {
                int level = getValueFromPercent(base, i);
                BaseRange.RollProbability roll = probabilityMap.get(level);
                if (roll == null) {
                    roll = new BaseRange.RollProbability(i, level, unit);
                    probabilityMap.put(level, roll);
                } else {
                    roll.setMaxPercent(i);
                    roll.setChance(roll.getChance() + unit);
                }
            });
        } else {
            probabilityMap.put(base, new BaseRange.RollProbability(100, base, 1));
        }
        keys = Lists.newArrayList(probabilityMap.values());
        keys.sort(Comparator.comparingInt(Probability::getValue));
    }

    public enum Mode {
        SHORT(85, 115);

        private final int min;
        private final int max;

        Mode(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public double getMaxRoll() {
            return max / 100.0;
        }

        public double getMinRoll() {
            return min / 100.0;
        }
    }
}
