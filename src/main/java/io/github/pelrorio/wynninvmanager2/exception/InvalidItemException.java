/*
 * A checked exception with no message or fields, marking an item as invalid.
 */
package io.github.pelrorio.wynninvmanager2.exception;

public class InvalidItemException extends Exception {
}
