/*
 * Pairs a darker bracket color with a brighter text color, so that a label can be shown inside
 * tinted brackets.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import com.mojang.realmsclient.gui.ChatFormatting;

public enum ColorBracket {
    GREEN(ChatFormatting.DARK_GREEN, ChatFormatting.GREEN),
    AQUA(ChatFormatting.DARK_AQUA, ChatFormatting.AQUA),
    BLUE(ChatFormatting.DARK_BLUE, ChatFormatting.BLUE),
    RED(ChatFormatting.DARK_RED, ChatFormatting.RED),
    YELLOW(ChatFormatting.GOLD, ChatFormatting.YELLOW),
    GRAY(ChatFormatting.DARK_GRAY, ChatFormatting.GRAY),
    WHITE(ChatFormatting.GRAY, ChatFormatting.WHITE)
    ;
    private final ChatFormatting bracket;
    private final ChatFormatting color;

    ColorBracket(ChatFormatting bracket, ChatFormatting color) {
        this.bracket = bracket;
        this.color = color;
    }

    public String format(String name) {
        // GREEN.format("Lv") yields a dark green "[", a green "Lv" and a dark green "]". The
        // bracket color is set again so the name's color does not carry onto "]".
        return bracket + "[" + color + name + bracket + "]";
    }

}
