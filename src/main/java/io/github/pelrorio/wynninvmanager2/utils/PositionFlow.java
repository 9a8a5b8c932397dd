/*
 * Lays out count items left to right in rows of entryHeight, wrapping before entryWidth would be
 * passed; count 0 gives an empty list.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import java.util.ArrayList;
import java.util.List;

public class PositionFlow {
    public static List<Position> of(int count, int entryHeight,
                                    int entryWidth, int elementWidth, int gap) {
        final List<Position> flow = new ArrayList<>();
        int x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            flow.add(new Position(x, y));
            // With width 50, element 16 and gap 2, x goes 0, then 18, then 36; since 36 + 16 > 50
            // it wraps, so each row holds two items.
            x += elementWidth + gap;
            // start a new row when the next element would not fit
            if ((x + elementWidth) > entryWidth) {
                x = 0;
                y += entryHeight;
            }
        }
        return flow;
    }
}
