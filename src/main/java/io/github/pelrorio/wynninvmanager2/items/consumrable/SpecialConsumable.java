/*
 * Fills in every abstract member of Consumable with a constant: each object-returning method
 * returns null and each numeric one returns 0. It holds no fields and reads no data. A caller
 * therefore gets null for the name, type, timer, display name, tooltip, range and attribute
 * lookups, and 0 for charges, level and duration.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SpecialConsumable extends Consumable {

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getCharges() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public ConsumableTimer getEffect() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    protected List<String> createTooltip() {
        return null;
    }

    @Override
    public Range getRange(Attribute attribute) {
        // Returns null for every attribute, whereas the potion classes return Range.ZERO for
        // attributes they lack.
        return null;
    }

    @Override
    public Map<Attribute, ? extends Range> getAttributes() {
        return null;
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return null;
    }
}
