/*
 * Contract for tooltip analysers; useCache tells whether a result may be reused.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface Analyser {
    List<String> analysis(ItemStack item, List<String> tooltip);
    default boolean useCache() {
        return true;
    }
}
