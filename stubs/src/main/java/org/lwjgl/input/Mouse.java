// Stand-in for LWJGL 2 Mouse (Minecraft 1.11.2 / Forge host), only the members this mod uses; the state is set by the start.
// Coordinates are window pixels with the origin at the bottom left, as in LWJGL. event(...) queues one event for next().
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Mouse {
    private static int x;
    private static int y;
    private static int eventButton = -1;
    private static boolean eventButtonState;
    private static int eventDWheel;
    private static boolean pending;
    private static final Set<Integer> down = new HashSet<>();

    public static void event(int button, boolean state, int newX, int newY, int dWheel) {
        x = newX;
        y = newY;
        eventButton = button;
        eventButtonState = state;
        eventDWheel = dWheel;
        if (button >= 0) {
            if (state) {
                down.add(button);
            } else {
                down.remove(button);
            }
        }
        pending = true;
    }

    public static boolean next() {
        boolean had = pending;
        pending = false;
        return had;
    }

    public static boolean isButtonDown(int button) {
        return down.contains(button);
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static int getEventX() {
        return x;
    }

    public static int getEventY() {
        return y;
    }

    public static int getEventButton() {
        return eventButton;
    }

    public static boolean getEventButtonState() {
        return eventButtonState;
    }

    public static int getEventDWheel() {
        return eventDWheel;
    }
}
