/*
 * Marker type that labels a wearable as an accessory category.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

public interface Accessory extends Wearable {
    String CATEGORY = "accessory";
}
