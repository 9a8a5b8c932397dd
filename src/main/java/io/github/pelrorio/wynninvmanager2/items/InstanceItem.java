package io.github.pelrorio.wynninvmanager2.items;

/**
 * Item that can return an instance of original item.
 * @param <T> type of the item that wrapped by the item
 */
public interface InstanceItem<T extends GameItem> {
    /**
     * Method that unwrap this items and return the original item instance.
     * @return the original item instance
     */
    T getInstance();
}
