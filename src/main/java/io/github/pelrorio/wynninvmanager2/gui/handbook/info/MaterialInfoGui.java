/*
 * Shows a handbook page for a material with only the rows InfoContents builds; each setup call
 * makes a new Contents with lastDistance carried over, the title is the plain display name, and
 * the item serves as its own factory.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.Material;

import net.minecraft.client.gui.GuiScreen;

public class MaterialInfoGui extends ItemInfoGui<Material> {
    private Contents contents;

    public MaterialInfoGui(GuiScreen parent, Material item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    @Override
    public String getTitle() {
        return item.getDisplayName();
    }

    /**
     * Adds no rows of its own.
     */
    private class Contents extends InfoContents {

    }
}
