package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

/**
 * Component that receives typed keys. Returns true when it used the key.
 */
public interface KeyListener {
    boolean keyTyped(char c, int keyCode);
}
