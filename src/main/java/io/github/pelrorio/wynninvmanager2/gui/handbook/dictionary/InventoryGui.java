/*
 * Declares InventoryGui, an empty class with no fields or methods.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

public class InventoryGui {
}
