// Stand-in for LWJGL 2 Keyboard (Minecraft 1.11.2 / Forge host), only the members this mod uses; the state is set by the start:
// down holds the keys held, event(...) queues one key event for next().
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;
    public static final Set<Integer> down = new HashSet<>();
    private static int eventKey;
    private static boolean eventKeyState;
    private static char eventCharacter;
    private static boolean pending;

    public static void event(int key, char character, boolean state) {
        if (state) {
            down.add(key);
        } else {
            down.remove(key);
        }
        eventKey = key;
        eventCharacter = character;
        eventKeyState = state;
        pending = true;
    }

    public static boolean next() {
        boolean had = pending;
        pending = false;
        return had;
    }

    public static boolean isKeyDown(int key) {
        return down.contains(key);
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static boolean getEventKeyState() {
        return eventKeyState;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }
}
