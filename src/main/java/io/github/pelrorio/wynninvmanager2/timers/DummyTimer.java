/*
 * Three-second placeholder with id and name "dummy" that draws nothing, returns 0 from render and
 * survives every clear event.
 */
package io.github.pelrorio.wynninvmanager2.timers;

public class DummyTimer extends Timer {
    public DummyTimer() {
        super("dummy", 3000);
    }

    @Override
    public int render(int x, int y) {
        return 0;
    }

    @Override
    public String getName() {
        return "dummy";
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return false;
    }
}
