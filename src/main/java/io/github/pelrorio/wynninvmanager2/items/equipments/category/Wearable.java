/*
 * Equipment worn on the body that has health and per-element defence.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

import io.github.pelrorio.wynninvmanager2.data.Element;

public interface Wearable extends Equipment {
    int getHealth();
    int getElementDefence(Element element);
}
