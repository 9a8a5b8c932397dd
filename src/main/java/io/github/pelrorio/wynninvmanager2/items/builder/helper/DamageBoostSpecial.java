package io.github.pelrorio.wynninvmanager2.items.builder.helper;

import io.github.pelrorio.wynninvmanager2.data.Element;

/**
 * A powder special that raises the build's damage while the weapon special is applied.
 */
public interface DamageBoostSpecial {
    /**
     * The boost as a fraction, e.g. 1.1 for +110%.
     */
    double getDamageBoost();

    /**
     * The element the boost applies to, or null for a boost to all damage.
     */
    default Element getBoostElement() {
        return null;
    }
}
