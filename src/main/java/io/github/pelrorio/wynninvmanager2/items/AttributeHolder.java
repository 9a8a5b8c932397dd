/*
 * Read-only attribute access for an item: a raw int array per attribute, a sorted view, min/max
 * bounds, and a value-to-probability table.
 */
package io.github.pelrorio.wynninvmanager2.items;

import io.github.pelrorio.wynninvmanager2.data.Attribute;

import java.util.Collection;
import java.util.Map;

public interface AttributeHolder {
    Map<Attribute, int[]> getAttributes();

    Collection<Attribute> getSortedAttributes();

    int getMaxValue(Attribute attribute);

    int getMinValue(Attribute attribute);

    Map<Integer, Double> getPossibilityTable(Attribute attribute);
}
