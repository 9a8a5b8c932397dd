/*
 * Holds an immutable pair of double bounds, and its arithmetic returns new instances. The integer
 * views round each bound with Math.round, and the probability methods treat the two rounded bounds
 * as the only outcomes, each at one half.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import java.util.Arrays;
import java.util.List;

public class FloatingRange implements Range {
    /**
     * One instance can be shared because no method changes a FloatingRange.
     */
    public static final FloatingRange FLOATING_ZERO = new FloatingRange(0, 0);
    private final double minimum;
    private final double maximum;
    public FloatingRange(double value) {
        this(value, value);
    }
    /**
     * Bounds are stored as given, so minimum may exceed maximum.
     */
    public FloatingRange(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getAverage() {
        return (minimum + maximum) / 2.0;
    }

    public double getFloatingMinValue() {
        return minimum;
    }

    public double getFloatingMaxValue() {
        return maximum;
    }

    public FloatingRange multiply(double rate) {
        return new FloatingRange(minimum * rate, maximum * rate);
    }

    public FloatingRange add(double value) {
        return add(value, value);
    }

    public FloatingRange add(double min, double max) {
        return new FloatingRange(minimum + min, maximum + max);
    }

    public FloatingRange add(FloatingRange range) {
        return new FloatingRange(minimum + range.minimum, maximum + range.maximum);
    }

    @Override
    public int getMinValue() {
        return (int) Math.round(minimum);
    }

    @Override
    public int getMaxValue() {
        return (int) Math.round(maximum);
    }

    @Override
    public List<Probability> getProbabilities() {
        return Arrays.asList(new Probability(getMinValue(), 0.5),
                new Probability(getMaxValue(), 0.5));
    }

    @Override
    public double getProbability(int value) {
        // The test uses the rounded bounds: with bounds 1.4 and 2.6, only 1 and 3 return 0.5.
        return value == getMinValue() || value == getMaxValue() ? 0.5 : 0;
    }

}
