/*
 * A 20 by 20 hover button with id 0 whose label is a bold white "i"; it adds no behavior of its
 * own.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;

public class InfoButton extends HoverButton {
    private static final String TEXT = ChatFormatting.WHITE + "" + ChatFormatting.BOLD + "i";

    public InfoButton(int x, int y) {
        super(0, x, y, 20, 20, TEXT);
    }
}
