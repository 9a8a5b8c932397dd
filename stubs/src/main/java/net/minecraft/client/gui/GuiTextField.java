// Stand-in for GuiTextField (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Real text state: cursor, max length, focus, typing, Backspace/Delete/Home/End/arrows; drawing records the text.
package net.minecraft.client.gui;

/**
 * Empty here; in the game this advances the counter that makes the cursor blink.
 */
public class GuiTextField extends Gui {
    private final FontRenderer fontRenderer;
    public int field_146209_f;
    public int field_146210_g;
    public int field_146218_h;
    public int field_146219_i;
    private String text = "";
    private int maxStringLength = 32;
    private boolean enableBackgroundDrawing = true;
    private boolean isFocused;
    private boolean isEnabled = true;
    private int cursorPosition;
    private boolean visible = true;

    public GuiTextField(int componentId, FontRenderer fontrendererObj, int x, int y, int par5Width, int par6Height) {
        this.fontRenderer = fontrendererObj;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = par5Width;
        this.field_146219_i = par6Height;
    }

    public void func_146178_a() {
    }

    public void func_146180_a(String textIn) {
        this.text = textIn.length() > this.maxStringLength ? textIn.substring(0, this.maxStringLength) : textIn;
        this.cursorPosition = this.text.length();
    }

    public String func_146179_b() {
        return this.text;
    }

    private void writeText(String textToWrite) {
        StringBuilder allowed = new StringBuilder();
        for (char c : textToWrite.toCharArray()) {
            if (isAllowedCharacter(c)) {
                allowed.append(c);
            }
        }
        int room = this.maxStringLength - this.text.length();
        String s = allowed.length() > room ? allowed.substring(0, Math.max(room, 0)) : allowed.toString();
        this.text = this.text.substring(0, this.cursorPosition) + s + this.text.substring(this.cursorPosition);
        this.cursorPosition += s.length();
    }

    private void deleteFromCursor(int num) {
        int from = Math.max(0, Math.min(this.cursorPosition, this.cursorPosition + num));
        int to = Math.min(this.text.length(), Math.max(this.cursorPosition, this.cursorPosition + num));
        this.text = this.text.substring(0, from) + this.text.substring(to);
        this.cursorPosition = from;
    }

    private static boolean isAllowedCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!this.isFocused) {
            return false;
        }
        // Ctrl shortcuts (select all, copy, cut, paste, word moves) and Shift selection are absent
        // here, though the game handles them.
        switch (keyCode) {
            case 14:
                if (this.isEnabled) {
                    this.deleteFromCursor(-1);
                }
                return true;
            case 211:
                if (this.isEnabled) {
                    this.deleteFromCursor(1);
                }
                return true;
            case 199:
                this.cursorPosition = 0;
                return true;
            case 207:
                this.cursorPosition = this.text.length();
                return true;
            case 203:
                this.cursorPosition = Math.max(0, this.cursorPosition - 1);
                return true;
            case 205:
                this.cursorPosition = Math.min(this.text.length(), this.cursorPosition + 1);
                return true;
            default:
                if (isAllowedCharacter(typedChar)) {
                    if (this.isEnabled) {
                        this.writeText(Character.toString(typedChar));
                    }
                    return true;
                }
                return false;
        }
    }

    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= this.field_146209_f && mouseX < this.field_146209_f + this.field_146218_h
                && mouseY >= this.field_146210_g && mouseY < this.field_146210_g + this.field_146219_i;
        this.func_146195_b(inside);
        if (this.isFocused && inside && mouseButton == 0) {
            // The game places the cursor using the font's character widths and the scroll offset;
            // here each character is a fixed 6 pixels, so a click 20 pixels past the box's left
            // edge gives (20 - 4) / 6 = 2.
            int offset = mouseX - this.field_146209_f - (this.enableBackgroundDrawing ? 4 : 0);
            this.cursorPosition = Math.max(0, Math.min(this.text.length(), offset / 6));
            return true;
        }
        return false;
    }

    public void func_146194_f() {
        if (this.visible) {
            int x = this.enableBackgroundDrawing ? this.field_146209_f + 4 : this.field_146209_f;
            int y = this.enableBackgroundDrawing ? this.field_146210_g + (this.field_146219_i - 8) / 2 : this.field_146210_g;
            // The game also draws the border, the cursor and the selection, and draws only the
            // part of the text that fits.
            this.fontRenderer.func_175063_a(this.text, (float) x, (float) y, this.isEnabled ? 14737632 : 7368816);
        }
    }

    public void func_146203_f(int length) {
        this.maxStringLength = length;
        if (this.text.length() > length) {
            this.text = this.text.substring(0, length);
            this.cursorPosition = Math.min(this.cursorPosition, length);
        }
    }

    public void func_146205_d(boolean enableBackgroundDrawingIn) {
        this.enableBackgroundDrawing = enableBackgroundDrawingIn;
    }

    public void func_146195_b(boolean isFocusedIn) {
        this.isFocused = isFocusedIn;
    }

    public boolean func_146176_q() {
        return this.visible;
    }

    public void func_146189_e(boolean isVisible) {
        this.visible = isVisible;
    }

    public void func_146184_c(boolean enabled) {
        this.isEnabled = enabled;
    }
}
