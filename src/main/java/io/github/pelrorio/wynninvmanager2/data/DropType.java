/*
 * Drop types from JSON, stored by upper-cased name so lookups ignore case. A miss returns the
 * single shared DEFAULT_DROP, named "unknown" with the error icon, rather than null, and
 * reloadRegistry replaces the whole table.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class DropType extends SimpleData {
    private static final Map<String, DropType> REGISTRY = new HashMap<>();
    /**
     * Built once and reused, so callers may compare against getDefaultDrop by identity.
     */
    private static final DropType DEFAULT_DROP = new DropType();
    private final ItemStack icon;

    public DropType(JsonObject data) {
        super(data);
        this.icon = Utils.getItem(data.get("icon").getAsString());
    }
    private DropType(){
        super("unknown", "Unknown drop type");
        this.icon = Utils.ERROR_ITEM;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public static DropType getDropTypeByName(String name){
        return REGISTRY.getOrDefault(name.toUpperCase(), DEFAULT_DROP);
    }
    public static DropType getDefaultDrop(){
        return DEFAULT_DROP;
    }

    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            DropType dropType = new DropType(data);
            REGISTRY.put(dropType.getName().toUpperCase(), dropType);
        }
    }
}
