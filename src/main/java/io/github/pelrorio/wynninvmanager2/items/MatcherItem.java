/*
 * Marks an item that can supply a MatchTree for matching.
 */
package io.github.pelrorio.wynninvmanager2.items;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

public interface MatcherItem {
    MatchTree getMatcher();
}
