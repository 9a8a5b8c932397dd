/*
 * Tome contract: a fixed type label, a tome type, and the value range of its effect.
 */
package io.github.pelrorio.wynninvmanager2.items.tomes;

import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

public interface MasteryTome {
    String TYPE = "Mastery Tome";
    TomeType getTomeType();
    Range getTomeEffectRange();
}
