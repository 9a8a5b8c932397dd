/*
 * Reports whether an item is starred.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

public interface StarItem {

    boolean isStarredItem();

}
