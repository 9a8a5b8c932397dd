/*
 * Provides the handbook page for cosmetic rewards. loadLibrary takes CosmeticReward.getLibrary(),
 * and the inner IBundle supplies the sort order DictionaryGui uses. The static FACTORY, registered
 * under the ID "COSMETICS", creates a new page per parent screen and reports the green name and
 * icon. getSelfFactory returns that same shared factory, and each page builds its own bundle in
 * the constructor.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.CosmeticReward;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class RewardDictionaryGui extends DictionaryGui<CosmeticReward> {
    protected static final String DISPLAY_NAME = ChatFormatting.GREEN + "Cosmetics";
    protected static final ItemStack ICON = Utils.getItem("minecraft:diamond");
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new RewardDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "COSMETICS";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * Inner-class bundle whose getComparator defines the listing order; one per page.
     */
    private final IBundle bundle;

    public RewardDictionaryGui(GuiScreen parent) {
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
    public Bundle<CosmeticReward> getBundle() {
        return bundle;
    }

    @Override
    protected List<CosmeticReward> loadLibrary() {
        return CosmeticReward.getLibrary();
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    private class IBundle extends Bundle<CosmeticReward> {

        IBundle() {
            super(RewardDictionaryGui.this);
        }

        @Override
        public Comparator<CosmeticReward> getComparator() {
            // reversed() is applied before thenComparing, so only tier runs in descending order
            // while type and name stay ascending. Names are compared with color codes removed, so
            // two rewards of the same tier and type sort alphabetically by visible text rather
            // than by formatting prefix.
            return Comparator.comparing(CosmeticReward::getTier).reversed()
                    .thenComparing(CosmeticReward::getType)
                    .thenComparing(x -> Utils.removeColor(x.getDisplayName()));
        }
    }
}
