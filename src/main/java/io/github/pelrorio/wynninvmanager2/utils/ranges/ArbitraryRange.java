/*
 * Models a uniform roll between two integers by sampling 101 evenly spaced points and counting how
 * often each integer appears. The constructor fills values. The first probability query builds the
 * value-to-chance map and a list sorted ascending, or descending when inverted, then frees the
 * sample array. getMinValue and getMaxValue swap the ends when inverted.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ArbitraryRange implements Range {
    public static final ArbitraryRange ARBITRARY_ZERO = new ArbitraryRange(0, 0, false);
    private final int minimum;
    private final int maximum;
    private final boolean inverted;
    private int[] values;
    private Map<Integer, Double> probability = null;
    private List<Probability> keys = null;

    public ArbitraryRange(int lower, int upper, boolean inverted) {
        this.inverted = inverted;
        minimum = lower;
        maximum = upper;
        values = new int[101];
        int range = maximum - minimum;
        for(int i = 0; i <= 100; i++) {
            // Math.round rounds halves up, so for 0 to 3 the samples give 0 seventeen times, 1
            // thirty-three times, 2 thirty-four times and 3 seventeen times, each sample weighing
            // 1/101.
            values[i] = minimum + (int)Math.round(i / 100.0 * range);
        }
    }

    private void setProbability() {
        // A non-null map marks the work as done; values is nulled at the end, so this body must
        // run only once.
        if (probability != null)
            return;
        probability = Maps.newHashMap();
        if (values != null && values.length > 0) {
            double unit = 1 / (double) values.length;
            for (int value : values) {
                double p = probability.getOrDefault(value, 0.0);
                probability.put(value, p + unit);
            }
        }
        keys = probability.entrySet().stream()
                .map(e -> new Probability(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        Comparator<Probability> comparator = Comparator.comparingInt(Probability::getValue);
        // Inverted ranges list their values from largest to smallest.
        keys.sort(inverted ? comparator.reversed() : comparator);
        values = null;
    }

    public boolean isInverted() {
        return inverted;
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
            setProbability();
        // A read-only view, so callers cannot reorder the cached list.
        return Collections.unmodifiableList(keys);
    }

    @Override
    public double getProbability(int value) {
        if (probability == null)
            setProbability();
        return probability.getOrDefault(value, 0.0);
    }
}
