/*
 * Reports whether an item supports protection and whether it is protected now.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

public interface ProtectItem {

    boolean canProtect();
    boolean isProtectedItem();
    
}
