package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

/**
 * Component ticked once per client tick.
 */
public interface UpdateListener {
    void onTickUpdate();
}
