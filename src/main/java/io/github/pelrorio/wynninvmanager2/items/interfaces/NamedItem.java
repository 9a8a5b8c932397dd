/*
 * A named item decides whether it is starred by looking up the config data stored under its name
 * in the library.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

public interface NamedItem extends StarItem {

    String getName();

    @Override
    default boolean isStarredItem(){
        return StarOption.KEY.isStared(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

}
