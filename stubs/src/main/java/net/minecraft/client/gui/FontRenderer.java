// Stand-in for FontRenderer (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Nothing is drawn: every visible string is recorded in DRAWN as "x y text" (the start prints a frame from it).
// Width is 6 px per character once the \u00a7x format codes are stripped.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public static final List<String> DRAWN = new ArrayList<>();

    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        int width = func_78256_a(text);
        if (width > 0) {
            DRAWN.add((int) x + " " + (int) y + " " + text);
        }
        return (int) x + width + (dropShadow ? 1 : 0);
    }

    public int func_78256_a(String text) {
        // Every character counts 6 px here, while the game adds up each glyph's own width plus one
        // per bold character.
        return text == null ? 0 : text.replaceAll("\u00a7.", "").length() * 6;
    }

    public List<String> func_78271_c(String str, int wrapWidth) {
        List<String> lines = new ArrayList<>();
        for (String part : str.split("\n", -1)) {
            String rest = part;
            while (true) {
                int cut = sizeStringToWidth(rest, wrapWidth);
                if (cut >= rest.length()) {
                    lines.add(rest);
                    break;
                }
                String line = rest.substring(0, cut);
                char next = rest.charAt(cut);
                lines.add(line);
                rest = formatsOf(line) + rest.substring(next == ' ' ? cut + 1 : cut);
            }
        }
        return lines;
    }

    private int sizeStringToWidth(String str, int wrapWidth) {
        int width = 0;
        int lastSpace = -1;
        int i = 0;
        for (; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\u00a7' && i + 1 < str.length()) {
                i++;
                continue;
            }
            if (c == ' ') {
                lastSpace = i;
            }
            width += 6;
            if (width > wrapWidth) {
                break;
            }
        }
        return i != str.length() && lastSpace > 0 ? lastSpace : Math.max(i, 1);
    }

    private static String formatsOf(String text) {
        StringBuilder formats = new StringBuilder();
        for (int i = text.indexOf('\u00a7'); i >= 0 && i + 1 < text.length(); i = text.indexOf('\u00a7', i + 1)) {
            char code = Character.toLowerCase(text.charAt(i + 1));
            if ("0123456789abcdefr".indexOf(code) >= 0) {
                formats.setLength(0);
            }
            if (code != 'r') {
                formats.append('\u00a7').append(code);
            }
        }
        return formats.toString();
    }
}
