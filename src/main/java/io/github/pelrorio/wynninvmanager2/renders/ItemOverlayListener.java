/*
 * Callback that maps an item stack to a string.
 */
package io.github.pelrorio.wynninvmanager2.renders;

import net.minecraft.item.ItemStack;

public interface ItemOverlayListener {
    String onRenderItem(ItemStack item);
}
