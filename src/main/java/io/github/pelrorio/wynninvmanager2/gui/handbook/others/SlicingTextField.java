/*
 * Editable text field that scrolls with its container: updateRelativeY moves its top edge by the
 * scroll offset, mouseClicked decides whether editing starts or ends, and keyTyped applies keys
 * only while editing. Edits the validator rejects are rolled back. setFocus gates whether a click
 * can count as inside. setEditing keeps the editing flag and the base field's state together, so
 * onComplete runs once per finished edit.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;

/**
 * Text field inside a scroll. A click inside starts editing; a click elsewhere or Enter ends it
 * and runs onComplete. An edit whose text fails the validator is undone; every accepted edit is
 * passed to onChange. Setting the text from code does not call onChange.
 */
public class SlicingTextField extends GuiTextField implements SlicingComponent, MouseListener, KeyListener, FocusListener, UpdateListener {
    /**
     * Top edge before scrolling. The offset is always added to this value, never to the current
     * edge, so offsets do not pile up: posY 40 with offset -15 gives 25.
     */
    private final int posY;
    private final Consumer<String> onChange;
    private Pattern validator = null;
    /**
     * Starts true, so clicks count before setFocus is ever called; while false, every click ends
     * editing.
     */
    private boolean focus = true;
    private boolean editing = false;

    public SlicingTextField(int id, int x, int y, int width, int height, Consumer<String> onChange) {
        super(id, Utils.getFontRenderer(), x, y, width, height);
        this.posY = y;
        this.onChange = onChange;
        // Starts out of editing, matching the editing flag's initial false.
        func_146195_b(false);
    }

    public void setRegexValidator(String regex) {
        // Compiled once, so a bad expression fails here rather than while typing. Matching needs
        // the whole text to fit: "[0-9]*" accepts "" and "12" but not "1a".
        this.validator = Pattern.compile(regex);
    }

    protected boolean isValid(String text) {
        return validator == null || validator.matcher(text).matches();
    }

    /**
     * Runs when editing ends.
     */
    protected void onComplete() {}

    private void setEditing(boolean value) {
        func_146195_b(value);
        // Only a change from true to false runs onComplete, so a later click outside or a second
        // Enter does not run it again.
        if (editing && !value) {
            editing = false;
            onComplete();
        }
        editing = value;
    }

    @Override
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    @Override
    public void updateRelativeY(int relativeY) {
        field_146210_g = posY + relativeY;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        func_146194_f();
    }

    @Override
    public void onTickUpdate() {
        func_146178_a();
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // Half-open bounds: with x 10 and width 100, mouseX 10 to 109 counts as inside and 110
        // does not.
        boolean inside = focus && mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        // The base handler still sees every click, and inside is decided before it runs.
        func_146192_a(mouseX, mouseY, mouseButton);
        setEditing(inside);
        return inside;
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        return false;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        return false;
    }

    @Override
    public boolean keyTyped(char c, int keyCode) {
        if (!editing) {
            return false;
        }
        // Enter (main or keypad) ends editing.
        if (keyCode == 28 || keyCode == 156) {
            setEditing(false);
            return true;
        }
        // The text is taken before the key is applied so that a rejected edit can be put back.
        String last = func_146179_b();
        func_146201_a(c, keyCode);
        String current = func_146179_b();
        // Keys that leave the text as it was, such as cursor moves, reach neither the validator
        // nor onChange.
        if (!last.equals(current)) {
            if (isValid(current)) {
                onChange.accept(current);
            } else {
                func_146180_a(last);
            }
        }
        // While editing, every key is reported as handled, even when the text stays the same.
        return true;
    }
}
