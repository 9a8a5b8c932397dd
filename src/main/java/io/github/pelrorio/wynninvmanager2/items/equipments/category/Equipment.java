/*
 * Common view of a wearable or weapon: attributes and a name from the parent interfaces, plus a
 * use restriction, a level, a tier and the equipment type.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;

public interface Equipment extends AttributeHolder, NamedItem {
    Restriction getRestriction();
    int getLevel();
    Tier getTier();
    EquipmentItem.Type getType();
}
