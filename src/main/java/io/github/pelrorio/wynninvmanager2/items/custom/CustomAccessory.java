/*
 * Defines a user-made accessory loaded from JSON on top of the regular accessory, which FACTORY
 * builds under the "accessory" category. It can replace the type's texture with a named one and
 * appends the custom label to the regular tooltip. It writes its current display name into the
 * JSON it exports. When renamed, it moves itself to the new name in CustomItem.Library's
 * display-name index. Its analyzing flag is not kept on the item but in config data looked up by
 * the item's name.
 */
package io.github.pelrorio.wynninvmanager2.items.custom;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.DropType;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularAccessory;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.CustomAnalyzingOption;

import java.util.List;

public class CustomAccessory extends RegularAccessory implements CustomItem, CustomAnalyzer {
    public static final CustomItem.Factory FACTORY;
    static {
        FACTORY = new CustomItem.Factory() {
            @Override
            public String getCategory() {
                return "accessory";
            }

            @Override
            public CustomItem load(JsonObject data) {
                return new CustomAccessory(data);
            }
        };
    }

    public CustomAccessory(JsonObject data) {
        super(data);
        // The "texture" key is optional. Without it, the texture set by the parent constructor
        // stays.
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
        // Writes the live display name into the data, so a rename is carried in what gets saved.
        JsonObject data = getData();
        data.addProperty("displayName", displayName);
        return data;
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    @Override
    public void setDisplayName(String name) {
        // The old name is kept so the library can drop this item from the old name's set before
        // indexing the new one. Clearing the tooltip makes the next tooltip rebuild with the new
        // name.
        String old = this.displayName;
        this.displayName = name;
        CustomItem.Library.rename(old, this);
        clearTooltip();
    }

    @Override
    public boolean canProtect() {
        return false;
    }

    @Override
    public DropType getDropType() {
        // Every custom accessory reports the "CUSTOM" drop type, whatever its JSON says.
        return DropType.getDropTypeByName("CUSTOM");
    }

    @Override
    public boolean isAnalyzing() {
        // The flag is keyed by getName(), not by the display name, so renaming does not lose it.
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        return CustomAnalyzingOption.KEY.isAnalyzing(data);
    }

    @Override
    public void setAnalyzing(boolean value) {
        ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(getName());
        CustomAnalyzingOption.KEY.setAnalyzing(data, value);
    }
}
