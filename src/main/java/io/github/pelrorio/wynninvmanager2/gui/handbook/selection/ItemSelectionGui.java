/*
 * Common contract for selection screens: each can return itself as a GuiScreen, and each is built
 * through a typed SelectionFactory with a handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import io.github.pelrorio.wynninvmanager2.items.GameItem;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;

public interface ItemSelectionGui {
    GuiScreen toGuiScreen();

    public interface SelectionFactory<T extends GameItem> {
        ItemSelectionGui createSelectionGui(GuiScreen parent, Consumer<T> handler);
    }
}
