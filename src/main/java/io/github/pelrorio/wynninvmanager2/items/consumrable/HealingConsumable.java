/*
 * Heal range of a consumable, reported as a minimum and a maximum.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

public interface HealingConsumable {

    int getMinHeal();

    int getMaxHeal();

}
