/*
 * Sets the contract for integer stat ranges: their bounds, the outcomes with their chances, and
 * the chance of one value. The default methods compare ranges by their bounds alone.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Lists;

import java.util.List;

public interface Range {
    /**
     * This constant range has a single outcome, 0, with chance 1.
     */
    Range ZERO = new Range() {
        @Override
        public int getMinValue() {
            return 0;
        }
        @Override
        public int getMaxValue() {
            return 0;
        }
        @Override
        public double getProbability(int value) {
            return value == 0 ? 1 : 0;
        }
        @Override
        public List<Probability> getProbabilities() {
            return Lists.newArrayList(new Probability(0, 1));
        }
    };
    int getMinValue();
    int getMaxValue();
    List<Probability> getProbabilities();
    double getProbability(int value);

    default boolean isConstant() {
        return getMinValue() == getMaxValue();
    }

    /**
     * Two ranges with the same bounds count as equal even when their chance lists differ.
     */
    default boolean isEquals(Range range) {
        return getMinValue() == range.getMinValue() && getMaxValue() == range.getMaxValue();
    }

    /**
     * Pairs one outcome of a range with its chance; in the shown ranges the chances of a range sum
     * to 1.
     */
    class Probability {
        private final int value;
        private final double chance;
        public Probability(int value, double chance) {
            this.value = value;
            this.chance = chance;
        }
        public double getChance() {
            return chance;
        }
        public int getValue() {
            return value;
        }
    }
}
