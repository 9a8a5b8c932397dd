/*
 * A named item exposing two Gson objects: its data and separate update data.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.gson.JsonObject;

public interface SmartUpdateItem extends NamedItem{
    JsonObject getData();
    JsonObject getUpdateData();
}
