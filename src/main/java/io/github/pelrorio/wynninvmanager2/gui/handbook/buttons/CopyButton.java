/*
 * A "+" button that copies a fixed string to the clipboard on a left click and confirms it in
 * chat. Its tooltip previews the string.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

public class CopyButton extends ClickHoverButton {
    private static final String ICON = "+";

    private final String contents;

    public CopyButton(int x, int y, String contents) {
        super(0, x, y, 20, 20, ICON);
        this.contents = contents;
        setHandler(this::onClick);
        setTooltip(Lists.newArrayList(ChatFormatting.GREEN + "Click to Copy",
                ChatFormatting.GRAY + contents));
    }

    /**
     * Other mouse buttons do nothing here, though ClickHoverButton has already played the press
     * sound.
     */
    public void onClick(ClickHoverButton button, int key) {
        if (key == 0) {
            Utils.writeClipboard(contents);
            Utils.sendMessage(ChatFormatting.GREEN + "Copied " + ChatFormatting.GRAY + contents);
        }
    }
}
