/*
 * Defines a user-made ingredient loaded from JSON, which FACTORY builds under the "ingredient"
 * category. Unlike the custom equipment classes, it keeps its own display name field. It adds the
 * custom label to both the plain tooltip and the effectiveness-modified one. It exports its
 * category and display name so it can be rebuilt later, and it keeps the library's display-name
 * index current when renamed.
 */
package io.github.pelrorio.wynninvmanager2.items.custom;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;

import java.util.List;

public class CustomIngredient extends Ingredient implements CustomItem {
    public static final String CATEGORY = "ingredient";
    public static final CustomItem.Factory FACTORY;
    static {
        FACTORY = new CustomItem.Factory() {
            @Override
            public String getCategory() {
                return CATEGORY;
            }

            @Override
            public CustomItem load(JsonObject data) {
                return new CustomIngredient(data);
            }
        };
    }
    private String displayName;

    public CustomIngredient(JsonObject data) {
        super(data);
        // "displayName" is required. Loading JSON without it throws.
        this.displayName = data.get("displayName").getAsString();
    }

    @Override
    public List<String> createTooltip() {
        List<String> tooltip = super.createTooltip();
        tooltip.add(LABEL);
        return tooltip;
    }

    @Override
    public List<String> getModifiedTooltip(int effectiveness){
        // The label is added here too, because the modified tooltip is built apart from
        // createTooltip.
        List<String> tooltip = super.getModifiedTooltip(effectiveness);
        tooltip.add(LABEL);
        return tooltip;
    }

    @Override
    public JsonObject getItemData(){
        JsonObject data = getData();
        // Writing the category lets CustomItem.Library.create choose this factory when the
        // exported data is loaded again.
        data.addProperty("category", CATEGORY);
        data.addProperty("displayName", displayName);
        return data;
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        // Keeps the old name so the library can move this item out of that name's set. Clearing
        // the tooltip forces a rebuild with the new name.
        String old = this.displayName;
        this.displayName = name;
        CustomItem.Library.rename(old, this);
        clearTooltip();
    }

    @Override
    public boolean canProtect() {
        return false;
    }
}
