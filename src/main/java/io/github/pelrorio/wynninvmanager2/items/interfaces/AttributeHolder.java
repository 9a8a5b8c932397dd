/*
 * Lets an item expose its attributes as a map of ranges, a per-attribute range lookup, and a
 * sorted collection of attribute keys.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.Map;

public interface AttributeHolder {

    Range getRange(Attribute attribute);

    Map<Attribute, ? extends Range> getAttributes();

    Collection<Attribute> getSortedAttributes();

}
