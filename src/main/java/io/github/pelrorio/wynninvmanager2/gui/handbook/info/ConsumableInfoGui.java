/*
 * Abstract base for consumable info screens, where both the title and the item name use the item's
 * formatted display name. Its Contents scroll first runs the inherited InfoContents layout, then
 * appends a Type section with the type's icon and display name.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;

import net.minecraft.client.gui.GuiScreen;

public abstract class ConsumableInfoGui<T extends Consumable> extends ItemInfoGui<T> {

    public ConsumableInfoGui(GuiScreen parent, T item) {
        super(parent, item);
    }

    @Override
    public String getTitle() {
        return item.getFormattedDisplayName();
    }

    protected class Contents extends ItemInfoGui<T>.InfoContents {

        protected Contents() { }

        @Override
        protected String getItemName() {
            return item.getFormattedDisplayName();
        }

        @Override
        protected void init(int left, int width) {
            // super.init runs first, so the Type section is placed at the h it leaves. Subclasses
            // that call this get h already advanced past Type.
            super.init(left, width);
            int posX = left + 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Type"));
            h += 20;
            components.add(new SlicingIcon(posX, h - 5, item.getType().getIcon()));
            components.add(new SlicingLabel(posX + 19, h, item.getType().getDisplayName()));

            h += 20;
        }
    }
}
