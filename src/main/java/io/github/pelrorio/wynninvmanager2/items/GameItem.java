/*
 * Base type for all game items: display name, rarity color, an icon that falls back to the error
 * item, and a tooltip built once and then cached. getGameItemByName tries the item registries in a
 * fixed order and returns the first hit, or null if none match.
 */
package io.github.pelrorio.wynninvmanager2.items;

import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.item.ItemStack;

public abstract class GameItem {
    public static final ItemStack ERROR = Utils.ERROR_ITEM;
    protected ItemStack texture = null;
    protected List<String> hoverTooltip = null;

    public abstract String getDisplayName();

    public List<String> getTooltip(){
        // The tooltip is built once and cached until clearTooltip runs. If createTooltip returns
        // null, it is rebuilt on the next call.
        if (hoverTooltip == null) {
            hoverTooltip = createTooltip();
        }
        return hoverTooltip;
    }

    protected abstract List<String> createTooltip();

    protected void clearTooltip() {
        hoverTooltip = null;
    }

    public abstract int getRarityColor();

    //Overriding this if you want to return an icon text
    public String getIconText() {
        return null;
    }

    public ItemStack getIcon() {
        // ERROR is returned whenever no texture has been set.
        return texture != null ? texture : ERROR;
    }

    protected void setTexture(int id, int meta) {
        texture = Utils.getItemById(id, meta);
    }

    public static GameItem getGameItemByName(String name) {
        // The order decides ties between registries, so an equipment match wins over all others.
        // Only the equipment lookup strips color codes from the name.
        GameItem item = RegularEquipment.getEquipmentByName(Utils.removeColor(name));
        if(item == null) item = ClassicConsumable.getConsumableByName(name);
        if(item == null) item = Powder.getPowderByName(name);
        if(item == null) item = Material.getMaterialByName(name);
        if(item == null) item = Ingredient.getIngredientByName(name);
        if(item == null) item = GatherTool.getToolByName(name);
        if(item == null) item = CosmeticReward.getRewardByName(name);
        if(item == null) item = Charm.getCharmByName(name);
        if(item == null) item = Tome.getTomeByName(name);
        return item;
    }



}
