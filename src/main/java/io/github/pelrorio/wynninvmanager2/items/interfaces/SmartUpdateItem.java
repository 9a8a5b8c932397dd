/*
 * Named item exposing its current JSON data and separate update JSON.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import com.google.gson.JsonObject;

public interface SmartUpdateItem extends NamedItem {

    JsonObject getData();

    JsonObject getUpdateData();

}
