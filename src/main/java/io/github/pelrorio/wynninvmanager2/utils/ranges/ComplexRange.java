/*
 * Derives a new distribution from another Range by scaling each value by an effectiveness percent
 * and merging the chances of values that land on the same integer. The order follows the source:
 * descending only for an inverted ArbitraryRange, ascending otherwise. getMinValue and getMaxValue
 * read the first and last keys, so they assume the source has at least one value.
 */
package io.github.pelrorio.wynninvmanager2.utils.ranges;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ComplexRange implements Range {
    private final Map<Integer, Double> probability;
    private final List<Probability> keys;

    public ComplexRange(Range range, int effectiveness) {
        probability = Maps.newHashMap();
        for (Probability p : range.getProbabilities()) {
            int modified = applyEffectiveness(p.getValue(), effectiveness);
            double chance = probability.getOrDefault(modified, 0.0);
            probability.put(modified, chance + p.getChance());
        }
        keys = probability.entrySet().stream()
                .map(e -> new Probability(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        Comparator<Probability> comparator = Comparator.comparingInt(Probability::getValue);
        // Only ArbitraryRange's flag is checked; any other source, including an inverted
        // BaseRange, yields ascending order.
        boolean inverted = range instanceof ArbitraryRange && ((ArbitraryRange)range).isInverted();
        keys.sort(inverted ? comparator.reversed() : comparator);
    }

    @Override
    public int getMinValue() {
        return keys.get(0).getValue();
    }

    @Override
    public int getMaxValue() {
        return keys.get(keys.size() - 1).getValue();
    }

    @Override
    public List<Probability> getProbabilities() {
        return keys;
    }

    @Override
    public double getProbability(int value) {
        return probability.getOrDefault(value, 0.0);
    }

    public static int applyEffectiveness(int value, int effectiveness) {
        double effective = (effectiveness + 100) / 100.0;
        // floor rounds toward negative infinity: 7 at effectiveness 50 gives 10.5 and becomes 10,
        // while -7 gives -10.5 and becomes -11.
        return (int) Math.floor(value * effective);
    }
}
