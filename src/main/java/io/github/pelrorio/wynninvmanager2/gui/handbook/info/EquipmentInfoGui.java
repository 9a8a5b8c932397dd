/*
 * Base info page for equipment items: it titles the screen with the item's formatted name and adds
 * a category section below the rows InfoContents builds, which the crafted page extends further.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;

import net.minecraft.client.gui.GuiScreen;

public abstract class EquipmentInfoGui<T extends EquipmentItem> extends ItemInfoGui<T> {
    public EquipmentInfoGui(GuiScreen parent, T item) {
        super(parent, item);
    }

    @Override
    public String getTitle() {
        return item.getFormattedDisplayName();
    }

    /**
     * Scroll contents shared by equipment pages; init advances h so that subclass sections start
     * below the category row.
     */
    protected class Contents extends InfoContents {

        @Override
        protected String getItemName() {
            return item.getFormattedDisplayName();
        }

        @Override
        protected void init(int left, int width) {
            super.init(left, width);
            int posX = left + 4;
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Category"));
            // The icon is drawn 5 pixels above the label row it sits beside, and that row adds
            // another 20 pixels so later sections start below it.
            h += 20;
            components.add(new SlicingIcon(posX, h - 5, item.getType().getIcon(),item.getType().getIconText()));
            components.add(new SlicingLabel(posX + 20, h,
                    item.getType().getDisplayName() + " (" + item.getType().getCategory() + ")"));
            h += 20;
        }
    }
}
