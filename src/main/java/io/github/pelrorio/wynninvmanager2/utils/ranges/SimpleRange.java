/*
 * Models an integer range whose two equally likely outcomes are its lower and upper bound.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import java.util.Arrays;
import java.util.List;

public class SimpleRange implements Range {
    private final int minimum;
    private final int maximum;

    public SimpleRange(int value) {
        this.minimum = value;
        this.maximum = value;
    }

    /**
     * Arguments may come in either order, so (5, 2) stores minimum 2 and maximum 5.
     */
    public SimpleRange(int min, int max) {
        this.minimum = Integer.min(min, max);
        this.maximum = Integer.max(min, max);
    }

    @Override
    public int getMinValue() {
        return minimum;
    }

    @Override
    public int getMaxValue() {
        return maximum;
    }

    @Override
    public List<Probability> getProbabilities() {
        return Arrays.asList(new Probability(minimum, 0.5),
                new Probability(maximum, 0.5));
    }

    @Override
    public double getProbability(int val) {
        // Values strictly between the bounds get 0, and only the two ends count.
        return val == minimum || val == maximum ? 0.5 : 0;
    }


}
