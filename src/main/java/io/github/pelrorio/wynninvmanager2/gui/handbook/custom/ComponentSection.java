/*
 * Declares component sections for the custom handbook; ITEM_TIER is the only one.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom;

public enum ComponentSection {
    ITEM_TIER
}
