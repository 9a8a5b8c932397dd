/*
 * Builds a title and tooltip lines for an item from its instance JSON data.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.util.Tuple;

public interface LoreDataItem {

    Tuple<String, List<String>> readInstanceData(JsonObject data);

}
