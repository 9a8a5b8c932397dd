/*
 * Describes an item type loaded from JSON: an icon, named texture items keyed in lowercase, and a
 * reverse map from an item's material name to its texture name. The name-only constructor gives a
 * bare type whose icon is the error item and which has no textures.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;

public class ItemType extends SimpleData {
    /**
     * Linked, so getTextureNames and getTextures follow the order in which the JSON lists
     * textures.
     */
    private final Map<String, ItemStack> textureMap = Maps.newLinkedHashMap();
    private final Map<String, String> materialMap = Maps.newHashMap();
    private String defaultTexture = null;
    private final ItemStack icon;

    public ItemType(String name) {
        super(name, name);
        this.icon = Utils.ERROR_ITEM;
    }

    public ItemType(JsonObject data) {
        super(data);
        // A skin string takes priority over the "icon" item id when both are present.
        if(data.has("iconSkin")){
            this.icon = Utils.getSkullItem(data.get("iconSkin").getAsString());
        } else {
            this.icon = Utils.getItem(data.get("icon").getAsString());
        }
        if(data.has("defaultTexture")){
            // Kept as written: it is neither lowercased nor checked against the loaded textures.
            defaultTexture = data.get("defaultTexture").getAsString();
        }
        if(data.has("textures")) {
            JsonObject textures = data.get("textures").getAsJsonObject();
            for(Map.Entry<String, JsonElement> entry: textures.entrySet()){
                ItemStack texture = Utils.getItem(entry.getValue().getAsString());
                // Textures that fail to load are skipped; the first one that loads becomes the
                // default only if none was given.
                if(texture != null && texture != Utils.ERROR_ITEM){
                    String name = entry.getKey().toLowerCase();
                    textureMap.put(name, texture);
                    if(defaultTexture == null) defaultTexture = name;
                    String material = Utils.getItemMaterialName(texture);
                    // If two textures share a material, the later one wins this lookup.
                    materialMap.put(material, name);
                }
            }
        }
    }

    public String getDefaultTexture(){
        return defaultTexture;
    }

    public Collection<ItemStack> getTextures(){
        return textureMap.values();
    }

    public ItemStack getIcon(){
        return icon;
    }

    public Set<String> getTextureNames(){
        return textureMap.keySet();
    }

    public String getTextureName(String material){
        return materialMap.get(material);
    }

    public ItemStack getTexture(String skin){
        // Unknown names fall back to the type's icon; skin must not be null.
        ItemStack texture = textureMap.get(skin.toLowerCase());
        return texture == null ? getIcon() : texture;
    }
}
