/*
 * Defines the "Effects & Buffs" page of the build editor and the factory that creates it. The
 * factory supplies the page's sidebar name, beacon icon and tooltip, and the page's scroll
 * contents are rebuilt on each refresh.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class BuffEditorGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.LIGHT_PURPLE + "Effects & Buffs";
    private static final ItemStack ICON = Utils.getItem("minecraft:beacon");
    private Contents contents;

    protected BuffEditorGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        // A new Contents object is built on every refresh. Passing lastDistance into it keeps the
        // scroll position from before the rebuild.
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected IContents getScroll() {
        return contents;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    private class Contents extends IContents {
        @Override
        protected void init(int left, int width) {
            // The layout height starts at 4 pixels, the same top margin the other editor pages
            // use.
            h = 4;
            int posX = left + 6;
        }
    }

    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new BuffEditorGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }

        @Override
        public List<String> getFactoryTooltip() {
            // Appends a blank separator line and a dark grey "None" entry to the tooltip built by
            // the superclass.
            List<String> tooltip = super.getFactoryTooltip();
            tooltip.add("");
            tooltip.add(ChatFormatting.DARK_GRAY + "None");
            return tooltip;
        }
    }
}
