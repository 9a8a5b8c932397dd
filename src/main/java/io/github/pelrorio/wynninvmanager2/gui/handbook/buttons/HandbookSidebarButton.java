/*
 * A 20-pixel sidebar button that stands for one handbook page factory. It reads its icon and
 * tooltip from the factory on each call, and open replaces the current screen with a GUI created
 * by that factory.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class HandbookSidebarButton extends ItemStackButton {
    public static final int SIZE = 20;
    public static final int HIGHLIGHT = 0;
    /**
     * A single client instance shared by all sidebar buttons.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();

    private final HandbookBaseGui.Factory factory;
    private GuiScreen parent = null;

    public HandbookSidebarButton(int buttonId, int x, int y, HandbookBaseGui.Factory factory) {
        super(buttonId, x, y, SIZE, factory.getFactoryIcon());
        this.factory = factory;
    }

    public void setParent(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public ItemStack getIcon() {
        return factory.getFactoryIcon();
    }

    @Override
    public List<String> getTooltip() {
        return factory.getFactoryTooltip();
    }

    public void open(GuiScreen root) {
        // A parent set through setParent takes precedence. Otherwise the caller's root screen
        // becomes the new GUI's parent.
        mc.func_147108_a(factory.createGui(parent == null ? root : parent));
    }

    public void setSelected() {
        // Marks this button by setting its boundary colour to HIGHLIGHT, which is 0.
        setBoundaryColor(HIGHLIGHT);
    }

    public HandbookBaseGui.Factory getFactory() {
        return factory;
    }
}
