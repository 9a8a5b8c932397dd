/*
 * Defines the "Builder" page of the handbook as a scrolling screen. The static FACTORY gives the
 * menu its aqua name and totem icon, and it builds a new screen for a given parent. Each time the
 * screen initialises, it first runs the parent setup and then builds a fresh Contents scroll.
 * getScroll hands that scroll back to ScrollGui.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class BuilderGui extends ScrollGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Builder";
    private static final ItemStack ICON = Utils.getItem("minecraft:totem_of_undying");
    /**
     * One shared factory instance; getSelfFactory returns this same object, so callers can compare
     * screens by factory.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new BuilderGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    private Contents contents;

    public BuilderGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Created after super's init so Contents reads the enclosing screen's current fields, and
        // replaced on every init; getScroll returns null before the first init.
        contents = new Contents();
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    private class Contents extends SimpleScroll {

        public Contents() {
            // All sizes are taken from the outer screen at construction, so a resize needs a new
            // Contents.
            super(BuilderGui.this.field_146297_k ,
                    BuilderGui.this.field_146294_l - 36,
                    BuilderGui.this.field_146295_m - 38,
                    32,
                    BuilderGui.this.field_146295_m - 2,
                    32,
                    BuilderGui.this.field_146294_l,
                    BuilderGui.this.field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            h = 4;

        }
    }
}
