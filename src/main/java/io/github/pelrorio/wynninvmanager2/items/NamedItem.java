/*
 * Exposes an item's name as a String; SmartUpdateItem extends it.
 */
package io.github.pelrorio.wynninvmanager2.items;

public interface NamedItem {
    String getName();
}
