/*
 * Computes the distribution of the sum of up to six independent ranges, such as several rolls
 * added into one value. addRange records each range, updates the running sum bounds and drops
 * cached results. The first query then runs a memoised recursion, read, that convolves the ranges
 * one at a time, and stores the nonzero sums in a map and a sorted list. getValueFromRoll walks
 * that list as a cumulative distribution to turn a roll fraction into a value.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.utils.Position;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CraftingRange implements Range {
    public static final CraftingRange CRAFTING_ZERO = new CraftingRange(ZERO, false);
    /**
     * Fixed capacity: a seventh addRange throws ArrayIndexOutOfBoundsException.
     */
    private final Range[] ranges = new Range[6];
    private final boolean inverted;
    private int size = 0;
    private int minimum = 0;
    private int maximum = 0;
    private Map<Integer, Double> probability = null;
    private List<Probability> keys = null;

    public CraftingRange(Range base, boolean inverted) {
        this.inverted = inverted;
        addRange(base);
    }

    public void addRange(Range range) {
        ranges[size++] = range;
        // For inverted ranges each component's max is added to minimum, so if the components
        // report swapped ends, minimum and maximum still hold the numeric low and high sums.
        minimum += inverted ? range.getMaxValue() : range.getMinValue();
        maximum += inverted ? range.getMinValue() : range.getMaxValue();
        //invalidated
        probability = null;
        keys = null;
    }

    /**
     * Inverse lookup on cumulative chance: with sums 2, 3 and 4 at 0.25, 0.5 and 0.25, a roll of
     * 0.6 passes 0.25 and then reaches 0.75 at 3, so 3 is returned. When the running total stays
     * below percent, the max value is returned.
     */
    public int getValueFromRoll(double percent) {
        if (percent < 0)
            return 0;
        List<Probability> list = getProbabilities();
        double chance = 0;
        for (Probability p : list) {
            chance += p.getChance();
            if (chance >= percent) {
                return p.getValue();
            }
        }
        return getMaxValue();
    }

    @Override
    public int getMinValue() {
        return inverted ? maximum : minimum;
    }

    @Override
    public int getMaxValue() {
        return inverted ? minimum : maximum;
    }

    @Override
    public List<Probability> getProbabilities() {
        if (keys == null)
            computeProbability();
        return keys;
    }

    @Override
    public double getProbability(int value) {
        if (probability == null)
            computeProbability();
        assert probability != null;
        return probability.getOrDefault(value, 0.0);
    }

    private void computeProbability() {
        probability = Maps.newHashMap();
        Map<Position, Double> dp = Maps.newHashMap();
        // Only sums between the accumulated bounds are tried, and zero-chance sums are left out of
        // the map.
        for (int i = maximum; i >= minimum; i--) {
            double chance = read(dp, size - 1, i);
            if (chance > 0.0) {
                probability.put(i, chance);
            }
        }
        keys = probability.entrySet().stream()
                .map(e -> new Probability(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        Comparator<Probability> comparator = Comparator.comparingInt(Probability::getValue);
        keys.sort(inverted ? comparator.reversed() : comparator);
    }

    private double read(Map<Position, Double> dp, int depth, int value) {
        // The depth plus the offset from minimum identify a subproblem, so each depth and value
        // pair is computed once across all sums.
        Position key = new Position(depth, value - minimum);
        Double chance = dp.get(key);
        if (chance == null) {
            double c = 0.0;
            Range range = ranges[depth];
            if (depth > 0) {
                for (Probability p : range.getProbabilities()) {
                    int next = value - p.getValue();
                    // Adds the chance that this component gives p times the chance that the
                    // earlier components make up the rest. Two ranges of 1 or 2 at 0.5 each give
                    // sum 3 as 0.5·0.5 + 0.5·0.5 = 0.5.
                    c += p.getChance() * read(dp, depth - 1, next);
                }
            } else {
                // The first range alone forms the base case.
                c = range.getProbability(value);
            }
            dp.put(key, c);
            return c;
        }
        return chance;
    }
}
