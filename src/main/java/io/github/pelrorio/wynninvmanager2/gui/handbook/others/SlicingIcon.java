/*
 * Scroll component that draws one item icon through Utils.renderItem. It keeps its construction y
 * and recomputes its draw y on every scroll update.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

/**
 * A 16 px item icon with optional overlay text, drawn at its construction y plus the scroll offset.
 */
public class SlicingIcon implements SlicingComponent {
    /**
     * posY never changes; y is posY plus the scroll offset. For example, posY 40 with an offset of
     * -25 draws at 15.
     */
    private final int x, posY;
    private final ItemStack icon;
    private final String iconText;
    private int y;

    public SlicingIcon(int x, int y, ItemStack icon) {
        // With no overlay text, iconText is null.
        this(x, y, icon, null);
    }

    public SlicingIcon(int x, int y, ItemStack icon, String iconText) {
        this.x = x;
        this.posY = y;
        this.y = y;
        this.icon = icon;
        this.iconText = iconText;
    }

    @Override
    public void updateRelativeY(int relativeY) {
        y = posY + relativeY;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        Utils.renderItem(mc.func_175599_af(), icon, x, y, iconText);
    }
}
