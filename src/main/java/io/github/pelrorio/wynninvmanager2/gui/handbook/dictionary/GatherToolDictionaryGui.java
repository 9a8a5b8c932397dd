/*
 * Handbook dictionary screen that lists gathering tools, loaded from GatherTool.getLibrary(). It
 * adds no filters of its own; the inner bundle only fixes the order: first by tool type, then by
 * level. The static FACTORY registers the screen under the id "GATHER_TOOL", and each call to it
 * creates a new screen.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.GatherTool;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class GatherToolDictionaryGui extends DictionaryGui<GatherTool> {
    protected static final String DISPLAY_NAME = ChatFormatting.DARK_AQUA + "Gathering Tools";
    protected static final ItemStack ICON = Utils.getItem("minecraft:diamond_pickaxe");
    /**
     * Created once in the constructor and returned by every getBundle call, so the ordering state
     * lasts as long as the screen.
     */
    private final IBundle bundle;

    public GatherToolDictionaryGui(GuiScreen parent) {
        super(parent);
        bundle = new IBundle();
    }


    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<GatherTool> getBundle() {
        return bundle;
    }

    @Override
    protected List<GatherTool> loadLibrary() {
        return GatherTool.getLibrary();
    }

    @Override
    public Factory getSelfFactory() {
        return FACTORY;
    }

    /**
     * The bundle is tied to this screen instance. Tools of the same type are ordered by ascending
     * level, so for example two axes at levels 5 and 20 appear in that order.
     */
    private class IBundle extends Bundle<GatherTool> {

        IBundle() {
            super(GatherToolDictionaryGui.this);
        }

        @Override
        public Comparator<GatherTool> getComparator() {
            return Comparator.comparing(GatherTool::getType)
                    .thenComparing(GatherTool::getLevel);
        }

    }

    public static final Factory FACTORY = new Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new GatherToolDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "GATHER_TOOL";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };

}
