/*
 * Marker type that labels a wearable as an armor category.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

public interface Armor extends Wearable {
    String CATEGORY = "armor";
}
