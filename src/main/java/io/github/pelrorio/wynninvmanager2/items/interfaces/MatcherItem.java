/*
 * Exposes the MatchTree that this item is matched with.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

public interface MatcherItem {

    MatchTree getMatcher();

}
