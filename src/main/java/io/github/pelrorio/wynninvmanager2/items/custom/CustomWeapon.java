/*
 * Defines a user-made weapon loaded from JSON on top of the regular weapon, which FACTORY builds
 * under the "weapon" category. It can replace the type's texture with one named in the JSON, and
 * its tooltip ends with the custom label. It exports its JSON with the current display name. When
 * renamed, it moves itself within CustomItem.Library's display-name index. Its analyzing flag is
 * read from and written to config data looked up by the item's name.
 */
package io.github.pelrorio.wynninvmanager2.items.custom;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.DropType;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularWeapon;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.CustomAnalyzingOption;

import java.util.List;

public class CustomWeapon extends RegularWeapon implements CustomItem, CustomAnalyzer {
    public static final CustomItem.Factory FACTORY;
    static {
        FACTORY = new CustomItem.Factory() {
            @Override
            public String getCategory() {
                return "weapon";
            }

            @Override
            public CustomItem load(JsonObject data) {
                return new CustomWeapon(data);
            }
        };
    }

    public CustomWeapon(JsonObject data) {
        super(data);
        // The "texture" key is optional. Without it, the texture from the parent constructor is
        // left in place.
        if(data.has("texture")){
            String textureName = data.get("texture").getAsString();
            this.texture = type.getTexture(textureName);
        }
    }

    @Override
    public List<String> createTooltip() {
        List<String> tooltip = super.createTooltip();
        tooltip.add(LABEL);
        return tooltip;
    }

    @Override
    public JsonObject getItemData(){
        // Writes the live display name into the data, so the exported JSON reflects any rename.
        JsonObject data = getData();
        data.addProperty("displayName", displayName);
        return data;
    }

    @Override
    public void setDisplayName(String name) {
        // The previous name is needed so the library can find and leave this item's old set.
        // Clearing the tooltip lets it rebuild with the new name.
        String old = this.displayName;
        this.displayName = name;
        CustomItem.Library.rename(old, this);
        clearTooltip();
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    @Override
    public boolean canProtect() {
        return false;
    }

    @Override
    public DropType getDropType() {
        // Every custom weapon reports the "CUSTOM" drop type.
        return DropType.getDropTypeByName("CUSTOM");
    }

    @Override
    public boolean isAnalyzing() {
        // The config is keyed by getName(), which renaming does not change, so the flag stays with
        // the item.
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        return CustomAnalyzingOption.KEY.isAnalyzing(data);
    }

    @Override
    public void setAnalyzing(boolean value) {
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        CustomAnalyzingOption.KEY.setAnalyzing(data, value);
    }
}
