/*
 * Chat symbols whose toString yields the glyph with its color code, ready for direct
 * concatenation; STAR has no code, so it keeps the preceding color.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import com.mojang.realmsclient.gui.ChatFormatting;

public enum Symbols {
    THIN_TICK(ChatFormatting.GREEN + "✔"),
    THIN_CROSS(ChatFormatting.RED + "✘"),
    THICK_CROSS(ChatFormatting.RED + "✖"),
    STAR("✫")
    ;

    private final String symbol;

    Symbols(String symbol) {
        this.symbol = symbol;
    }


    @Override
    public String toString() {
        return symbol;
    }
}
