/*
 * Weapon view that adds a class, an attack speed and damage figures. The defaults build an average
 * per hit from the neutral and elemental ranges, and scale it by attack speed for DPS.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

public interface Weapon extends Equipment, DamageContainer {
    String CATEGORY = "weapon";

    CharacterClass getCharacterClass();

    AttackSpeed getAttackSpeed();

    /**
     * Midpoint of the neutral range, using floating values. For example, 10 to 20 gives 15.0.
     */
    default double getAvgDamage() {
        FloatingRange damage = getDamage();
        return (damage.getFloatingMinValue() + damage.getFloatingMaxValue() ) / 2.0;
    }

    /**
     * Sums the neutral average with every element's average, then multiplies by the attack speed's
     * speed factor.
     */
    default double getDPS() {
        double sum = getAvgDamage();
        for (Element element : Element.getElements()) {
            sum += getAvgElementDamage(element);
        }
        return sum * getAttackSpeed().getSpeed();
    }

    /**
     * Midpoint from the integer min and max of the element's range, not its floating values.
     */
    default double getAvgElementDamage(Element element) {
        Range damage = getElementDamage(element);
        return (damage.getMinValue() + damage.getMaxValue()) / 2.0;
    }

    /**
     * True only when the element's range differs from the zero range.
     */
    default boolean hasElementDamage(Element element) {
        return !getElementDamage(element).isEquals(Range.ZERO);
    }

    /**
     * Weapon that also exposes raw damage and raw attack speed alongside a powder special.
     */
    interface Item extends Weapon {
        PowderSpecial getPowderSpecial();
        AttackSpeed getRawAttackSpeed();
        FloatingRange getRawDamage();
        FloatingRange getRawElementDamage(Element element);
    }
}
