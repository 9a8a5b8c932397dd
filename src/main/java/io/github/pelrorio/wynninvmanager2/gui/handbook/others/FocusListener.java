package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

/**
 * Component told each frame whether its scroll has the pointer, so it only reacts while it does.
 */
public interface FocusListener {
    void setFocus(boolean focus);
}
