/*
 * Wraps any ItemStack and name as a GameItem whose tooltip, rarity color and icon text are set by
 * the caller. The tooltip starts as just the name, and the color starts at 0.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.item.ItemStack;

public class ItemAdapter extends GameItem {
    private final String name;
    private List<String> tooltip;
    private String iconText = null;
    private int color = 0;

    public ItemAdapter(ItemStack icon, String name) {
        this.texture = icon;
        this.name = name;
        this.tooltip = Lists.newArrayList(name);
    }

    /**
     * GameItem.getTooltip caches the first createTooltip result, so a list set here after the
     * tooltip has been read is not shown until clearTooltip runs.
     */
    public void setTooltip(List<String> tooltip) {
        this.tooltip = tooltip;
    }

    public void setRarityColor(int color) {
        this.color = color;
    }

    public void setIconText(String text) {
        this.iconText = text;
    }

    @Override
    public String getIconText() {
        return iconText;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    protected List<String> createTooltip() {
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        return color;
    }
}
