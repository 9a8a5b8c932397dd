/*
 * Shows the handbook info screen for a classic consumable, using the shared Contents layout from
 * ConsumableInfoGui without adding any sections. A new Contents is built on each func_73866_w_
 * call and given lastDistance, and getScroll returns it.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;

import net.minecraft.client.gui.GuiScreen;

public class ClassicConsumableInfoGui extends ConsumableInfoGui<ClassicConsumable> {
    private Contents contents;

    public ClassicConsumableInfoGui(GuiScreen parent, ClassicConsumable item) {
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

    /**
     * Factory with the (parent, item) shape that returns a new screen on each call.
     */
    public static ClassicConsumableInfoGui of(GuiScreen parent, ClassicConsumable item) {
        return new ClassicConsumableInfoGui(parent, item);
    }
}
