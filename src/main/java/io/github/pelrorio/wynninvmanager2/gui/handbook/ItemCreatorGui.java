/*
 * A handbook page titled "Item Creator" with a command block icon. The handbook builds it through
 * the static FACTORY from a parent screen. Its body is the inner Contents scroll, which is built
 * fresh each time the screen initialises.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class ItemCreatorGui extends ScrollGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Item Creator";
    private static final ItemStack ICON = Utils.getItem("minecraft:command_block");
    /**
     * Gives the handbook this page's name, icon and constructor, so the page can be listed and
     * opened without naming the class directly.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new ItemCreatorGui(parent);
        }

        @Override
        public String getFactoryName() { return DISPLAY_NAME; }

        @Override
        public ItemStack getFactoryIcon() { return ICON; }
    };
    private Contents contents;

    public ItemCreatorGui(GuiScreen parent) {
        super(parent);
    }

    /**
     * Contents is built here, after super has run, because its bounds are read from the screen's
     * current width and height fields; each init therefore replaces the scroll to match the
     * current size.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.contents = new Contents();
    }

    /**
     * Returns null until the init method has run at least once.
     */
    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    private class Contents extends SimpleScroll {
        public Contents() {
            // Bounds all derive from the screen size. On a 400x300 screen the arguments after the
            // client are 364, 262, 32, 298, 32, 400, 300.
            super(ItemCreatorGui.this.field_146297_k, ItemCreatorGui.this.field_146294_l - 36,
                    ItemCreatorGui.this.field_146295_m - 38,
                    32, ItemCreatorGui.this.field_146295_m - 2, 32,
                    ItemCreatorGui.this.field_146294_l, ItemCreatorGui.this.field_146295_m);

        }

        /**
         * Sets the scroll's content height h to the top padding of 4.
         */
        @Override
        protected void init(int left, int width) {
            final int posX = left + 4;

            int startY = 4;

            h = startY;
        }
    }
}
